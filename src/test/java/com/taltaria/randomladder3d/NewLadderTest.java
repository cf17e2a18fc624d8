/*
 * Exercises the New and Edit screens reached from the main screen: the plus and clear buttons and
 * their caps, the OK checks that keep the screen open with a message, renaming and removing
 * winners through the list handles, and rebuilding the ladder from changed counts. It ends with
 * touch on the ladder image, which drives the camera by drag, double tap and pinch. Each screen is
 * opened and its result handed back through App, as Android would.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewLadderTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) App.click(activity, id);
    }

    /**
     * Clicks a button on main, then starts the NewLadder it asked a result from, and fails if any
     * other activity was requested.
     */
    private static NewLadder openNew(MainActivity main, int buttonId) {
        App.click(main, buttonId);
        return App.next(main, NewLadder.class);
    }

    /**
     * A view holder exists only for a row that is laid out, so position must be on screen.
     */
    private static void clickRow(NewLadder newLadder, int position, int handleId) {
        RecyclerView list = newLadder.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(handleId).performClick();
        App.idle();
    }

    @Test
    public void newLadderCountsWithinCapsBuildTheLadder() {
        MainActivity main = App.main();
        NewLadder newLadder = openNew(main, R.id.newButton);
        assertEquals("10", text(newLadder, R.id.playerView));
        assertEquals("2", text(newLadder, R.id.winnerView));
        assertEquals("5", text(newLadder, R.id.maxLadderView));
        // The defaults are 10 players, 2 winners and a ladder count of 5, with one default name
        // per winner.
        assertEquals(Arrays.asList("Winner 1", "Winner 2"), newLadder.winnerNameListTemp);

        // Twenty +5 clicks would take 10 to 110, but the count stops at 100, and a further +1
        // leaves it there.
        click(newLadder, R.id.plusFivePlayerButton, 20);
        assertEquals("100", text(newLadder, R.id.playerView));
        click(newLadder, R.id.plusOnePlayerButton, 1);
        assertEquals("100", text(newLadder, R.id.playerView));
        // Clear sets the count to zero, so four +1 clicks give 4.
        click(newLadder, R.id.clearPlayerButton, 1);
        click(newLadder, R.id.plusOnePlayerButton, 4);
        assertEquals("4", text(newLadder, R.id.playerView));

        // The winner count has its own cap of 100 and may pass the 4 players here; the rule
        // against more winners than players is applied on OK.
        click(newLadder, R.id.plusFiveWinnerButton, 20);
        click(newLadder, R.id.plusOneWinnerButton, 1);
        assertEquals("100", text(newLadder, R.id.winnerView));
        assertEquals(100, newLadder.winnerNameListTemp.size());
        click(newLadder, R.id.clearWinnerButton, 1);
        assertEquals("0", text(newLadder, R.id.winnerView));
        click(newLadder, R.id.plusOneWinnerButton, 3);
        assertEquals(Arrays.asList("Winner 1", "Winner 2", "Winner 3"), newLadder.winnerNameListTemp);

        // From 5, three +5 clicks and one +1 would give 21, but the cap is 15.
        click(newLadder, R.id.plusFiveLadderButton, 3);
        click(newLadder, R.id.plusOneLadderButton, 1);
        assertEquals("15", text(newLadder, R.id.maxLadderView));
        click(newLadder, R.id.clearLadderButton, 1);
        click(newLadder, R.id.plusOneLadderButton, 3);
        assertEquals("3", text(newLadder, R.id.maxLadderView));

        // Clearing the draw history here means the line and circle counts below come only from the
        // redraw after OK.
        ShadowLegacyCanvas canvas = Shadow.extract(main.imageCanvas);
        canvas.resetCanvasHistory();
        App.click(newLadder, R.id.okButton);
        App.back(main, newLadder);

        // The ladder gets five rows per ladder count, so 3 gives 15 rows, and the 4 players give 4
        // poles.
        assertEquals(15, main.ladder.row);
        assertEquals(4, main.ladder.verLineList.size());
        assertFalse(main.ladder.horLineList.isEmpty());
        assertEquals(4, MainActivity.playerList.size());
        for (Player player : MainActivity.playerList) {
            assertEquals(MainActivity.LADDER_HEIGHT, player.position[1], 0);
        }
        assertEquals(3, MainActivity.winnerList.size());
        for (Player winner : MainActivity.winnerList) {
            assertEquals(0, winner.position[1], 0);
            assertEquals("Winner " + (winner.index0 + 1), winner.name);
        }
        assertTrue(canvas.getLinePaintHistoryCount() > 0);
        assertTrue(canvas.getCirclePaintHistoryCount() > 0);
    }

    @Test
    public void okWithACountOutOfRangeShowsItsMessageAndStays() {
        MainActivity main = App.main();
        NewLadder newLadder = openNew(main, R.id.newButton);
        Context c = newLadder;
        // Each setup breaks one of the defaults restored at the top of the loop, in the same order
        // as the messages: 0 players, 101 players, 0 winners, 7 winners for 3 players, a ladder
        // count of 0 and a ladder count of 16. The values 101 and 16 are written straight into the
        // fields because the buttons stop at 100 and 15.
        Runnable[] setups = {
                () -> click(newLadder, R.id.clearPlayerButton, 1),
                () -> newLadder.numPlayerTemp = 101,
                () -> click(newLadder, R.id.clearWinnerButton, 1),
                () -> {
                    newLadder.numPlayerTemp = 3;
                    click(newLadder, R.id.plusFiveWinnerButton, 1);
                },
                () -> click(newLadder, R.id.clearLadderButton, 1),
                () -> newLadder.numLadderTemp = 16,
        };
        int[] messages = {R.string.num_player_should_be_greater_than_two, R.string.num_player_should_be_less_than_101,
                R.string.num_winner_should_be_greater_than_zero, R.string.num_winner_should_be_less_than_player_num,
                R.string.num_ladder_should_be_greater_than_three, R.string.num_ladder_should_be_less_than_sixteen};
        for (int i = 0; i < setups.length; i++) {
            newLadder.numPlayerTemp = 10;
            newLadder.numWinnerTemp = 2;
            newLadder.numLadderTemp = 5;
            setups[i].run();
            App.click(newLadder, R.id.okButton);
            assertEquals(c.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(newLadder.isFinishing());
        }
    }

    @Test
    public void editHandleRenamesAWinner() {
        MainActivity main = App.main();
        NewLadder newLadder = openNew(main, R.id.newButton);
        // Row 1 holds the second default winner, so only the second name may change.
        clickRow(newLadder, 1, R.id.edit_handle);
        EditWinner editWinner = App.next(newLadder, EditWinner.class);
        // OK with the name left empty shows a toast and keeps the editor open.
        App.click(editWinner, R.id.okButton);
        assertEquals(editWinner.getString(R.string.please_enter_the_name), ShadowToast.getTextOfLatestToast());
        assertFalse(editWinner.isFinishing());

        ((EditText) editWinner.findViewById(R.id.nameView)).setText("Alice");
        App.click(editWinner, R.id.okButton);
        App.back(newLadder, editWinner);
        assertEquals(Arrays.asList("Winner 1", "Alice"), newLadder.winnerNameListTemp);
        RecyclerView list = newLadder.findViewById(R.id.recyclerView);
        // The list row is read as well, so the adapter must have redrawn once the result came
        // back.
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView);
        assertEquals("Alice", name.getText().toString());
    }

    @Test
    public void removeHandleRemovesAWinner() {
        MainActivity main = App.main();
        NewLadder newLadder = openNew(main, R.id.newButton);
        // Removing row 0 also lowers the shown winner count, and after OK the main screen gets
        // only the remaining name.
        clickRow(newLadder, 0, R.id.remove_handle);
        assertEquals(Arrays.asList("Winner 2"), newLadder.winnerNameListTemp);
        assertEquals("1", text(newLadder, R.id.winnerView));
        App.click(newLadder, R.id.okButton);
        App.back(main, newLadder);
        assertEquals(1, MainActivity.winnerList.size());
        assertEquals("Winner 2", MainActivity.winnerList.get(0).name);
    }

    @Test
    public void editReopensTheLadderAndRebuildsIt() {
        MainActivity main = App.withLadder();
        // The rename in main's list checks that Edit fills its screen from the current winners
        // rather than from the defaults.
        MainActivity.winnerList.get(0).name = "Bob";
        NewLadder newLadder = openNew(main, R.id.editButton);
        assertEquals("10", text(newLadder, R.id.playerView));
        assertEquals("2", text(newLadder, R.id.winnerView));
        assertEquals("5", text(newLadder, R.id.maxLadderView));
        assertTrue(newLadder.winnerNameListTemp.contains("Bob"));
        // One more player gives 11 poles and 11 tokens after the rebuild.
        click(newLadder, R.id.plusOnePlayerButton, 1);
        App.click(newLadder, R.id.okButton);
        App.back(main, newLadder);
        assertEquals(11, main.ladder.verLineList.size());
        assertEquals(11, MainActivity.playerList.size());
    }

    /**
     * Builds one event with one pointer per coordinate pair, given ids 0, 1 and so on, so two
     * pairs make a two-finger event. The other obtain arguments are zero, except for the
     * precisions of 1.
     */
    private static void touch(MainActivity main, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        main.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragTurnsPinchZoomsAndDoubleTapTurnsBack() {
        MainActivity main = App.withLadder();
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        // A 200-pixel drag to the right turns the camera by -2, and its x follows the orbit at the
        // current distance.
        touch(main, MotionEvent.ACTION_MOVE, 300, 100);
        assertEquals(-2, MainActivity.camera.pitch, 1e-4);
        assertEquals(main.cameraDistance * Math.sin(Math.toRadians(2)), MainActivity.camera.x, 1e-4);
        touch(main, MotionEvent.ACTION_UP, 300, 100);

        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        // Two downs in a row at one spot count as a double tap, which puts the camera back at
        // pitch 0 on the z axis at the current distance.
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(0, MainActivity.camera.pitch, 0);
        assertEquals(0, MainActivity.camera.x, 0);
        assertEquals(main.cameraDistance, MainActivity.camera.z, 0);
        touch(main, MotionEvent.ACTION_UP, 100, 100);

        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        // Spreading two fingers from 100 to 600 pixels apart brings the camera in to 29.95.
        touch(main, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        touch(main, MotionEvent.ACTION_MOVE, 100, 100, 700, 100);
        assertEquals(29.95f, main.cameraDistance, 1e-4);
        assertEquals(29.95f, MainActivity.camera.z, 1e-4);
        // A far wider spread stops at the distance floor of 20.
        touch(main, MotionEvent.ACTION_MOVE, 100, 100, 500000, 100);
        assertEquals(20, main.cameraDistance, 0);
        touch(main, MotionEvent.ACTION_UP, 100, 100);
        // Lifting the finger stores the distance in the shared preferences.
        assertEquals(20, MainActivity.sharedPreferences.getFloat("cameraDistance", 0), 0);
    }
}
