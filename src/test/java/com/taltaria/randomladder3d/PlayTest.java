/*
 * Plays whole rounds on the default ladder and checks each outcome against an independent walk of
 * the rung grid. It covers play all, single play one pick at a time, the result screen, reset and
 * up-down both before and during a round, the exit question on back, and the once-a-day step after
 * the result closes. Rounds advance by running the main looper in steps of main.delay.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /** The column that a token starting at column reaches. */
    private static int land(Ladder ladder, int column) {
        // Walks the grid row by row. A rung on the token's own column moves it one pole right;
        // otherwise a rung on the column to its left moves it one pole left; both moves wrap. With
        // 4 poles, a token at 0 next to a rung on column 3 moves to 3.
        int n = ladder.col;
        for (int r = 0; r < ladder.row; r++) {
            if (ladder.connection[r][column]) column = (column + 1) % n;
            else if (ladder.connection[r][(column + n - 1) % n]) column = (column + n - 1) % n;
        }
        return column;
    }

    private static Player winnerAt(int column) {
        for (Player winner : MainActivity.winnerList) if (winner.index == column) return winner;
        return null;
    }

    /**
     * Runs ticks of main.delay until runStep reaches step, and gives up after 1000 ticks.
     */
    private static void untilStep(MainActivity main, int step) {
        for (int i = 0; i < 1000 && main.runStep < step; i++) App.idleFor(main.delay);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tests wait 2000 ms after a round ends before they expect the result screen to have been
     * requested.
     */
    private static ResultActivity playAllToResult(MainActivity main) {
        App.click(main, R.id.playAllButton);
        App.untilEnd(main);
        App.idleFor(2000);
        return App.next(main, ResultActivity.class);
    }

    @Test
    public void playAllRunsEveryTokenDownAndOpensTheResult() {
        MainActivity main = App.withLadder();
        ShadowSoundPool sounds = shadowOf(main.soundPool);
        App.click(main, R.id.playAllButton);
        // After one step, every token has moved down from the top by distPerStep.
        untilStep(main, 1);
        for (Player player : MainActivity.playerList) {
            assertEquals(MainActivity.LADDER_HEIGHT - main.distPerStep, player.position[1], 1e-4);
        }
        assertFalse(main.traceLineList.isEmpty());
        assertTrue(sounds.wasResourcePlayed(R.raw.tick));

        App.untilEnd(main);
        assertEquals(MainActivity.GAME_STATE_END, main.gameState);
        for (Player player : MainActivity.playerList) {
            assertTrue(player.isFinish);
            assertEquals(0, player.position[1], 1e-4);
            // Each token must finish on the column that the independent walk gives for its start
            // column index0.
            assertEquals(land(main.ladder, player.index0), player.index);
        }
        for (Player winner : MainActivity.winnerList) assertTrue(winner.isFinish);
        assertFalse(main.konfettiView.getActiveSystems().isEmpty());
        assertTrue(sounds.wasResourcePlayed(R.raw.win));

        App.idleFor(2000);
        ResultActivity result = App.next(main, ResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // The default two winners give two rows. Each row shows a winner's name, its number index0
        // + 1, and the player whose start column leads to that winner.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            Player winner = MainActivity.winnerList.stream().filter(w -> w.name.equals(text(row, R.id.winnerView))).findFirst().get();
            assertEquals(String.valueOf(winner.index0 + 1), text(row, R.id.iconView));
            int player = -1;
            for (int p = 0; p < MainActivity.numPlayer; p++) if (land(main.ladder, p) == winner.index) player = p;
            assertEquals("Player " + (player + 1), text(row, R.id.textView));
        }
    }

    @Test
    public void playSingleRunsThePickedTokenUntilEveryWinnerIsFound() {
        MainActivity main = App.withLadder();
        ShadowSoundPool sounds = shadowOf(main.soundPool);
        List<Player> order = new ArrayList<>();
        for (Player player : MainActivity.playerList) {
            // Tokens that reach no winner go to the front and those that reach one go to the back,
            // so the three picks kept end with the tokens that find a winner, and the result
            // screen is expected only after the last of them.
            if (winnerAt(land(main.ladder, player.index0)) == null) order.add(0, player);
            else order.add(player);
        }
        order = order.subList(order.size() - 3, order.size());
        int finished = 0;
        for (Player player : order) {
            // No result screen may be pending before a pick, which shows the round did not end
            // early.
            assertNull(shadowOf(main).peekNextStartedActivityForResult());
            App.click(main, R.id.playSingleButton);
            assertEquals(View.VISIBLE, main.recyclerView.getVisibility());
            int unfinished = 0;
            for (Player p : MainActivity.playerList) if (!p.isFinish) unfinished++;
            // The picker lists only the tokens not yet finished.
            assertEquals(unfinished, main.recyclerView.getAdapter().getItemCount());
            // Clearing the played sounds lets each pick be checked on its own: win when it reaches
            // a winner, yes when it does not.
            sounds.clearPlayed();
            App.pick(main, player);
            App.untilEnd(main);
            assertTrue(player.isFinish);
            Player winner = winnerAt(player.index);
            assertEquals(winner != null, sounds.wasResourcePlayed(R.raw.win));
            assertEquals(winner == null, sounds.wasResourcePlayed(R.raw.yes));
            if (winner != null) assertTrue(winner.isFinish);
            finished++;
            assertEquals(finished, MainActivity.playerList.stream().filter(p -> p.isFinish).count());
            App.idleFor(2000);
        }
        App.next(main, ResultActivity.class);
    }

    @Test
    public void resultButtonOpensTheResultAtAnyTime() {
        MainActivity main = App.withLadder();
        App.click(main, R.id.resultButton);
        // The result button starts the result screen without asking for a result, and before any
        // play it lists no rows.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ResultActivity result = App.start(ResultActivity.class, intent);
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Each row is cloned, so a reshuffle that writes into the same arrays still shows up as a
     * change.
     */
    private static boolean[][] copy(boolean[][] connection) {
        boolean[][] copy = new boolean[connection.length][];
        for (int r = 0; r < connection.length; r++) copy[r] = connection[r].clone();
        return copy;
    }

    @Test
    public void resetReshufflesAtOnceBeforeARoundAndAsksDuringOne() {
        MainActivity main = App.withLadder();
        boolean[][] before = copy(main.ladder.connection);
        // Before a round, reset reshuffles at once without asking.
        App.click(main, R.id.resetButton);
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertFalse(Arrays.deepEquals(before, main.ladder.connection));

        App.click(main, R.id.playAllButton);
        untilStep(main, 3);
        // During a round, reset asks first. Cancel leaves the round at step 3; OK returns to the
        // initial state with a fresh shuffle and every token back on its start column at the top.
        App.click(main, R.id.resetButton);
        App.answer(main, R.string.do_you_want_restart, R.id.cancelButton);
        assertEquals(3, main.runStep);
        assertEquals(MainActivity.GAME_STATE_PLAY, main.gameState);

        before = copy(main.ladder.connection);
        App.click(main, R.id.resetButton);
        App.answer(main, R.string.do_you_want_restart, R.id.okButton);
        assertEquals(MainActivity.GAME_STATE_INIT, main.gameState);
        assertEquals(0, main.runStep);
        assertFalse(Arrays.deepEquals(before, main.ladder.connection));
        for (Player player : MainActivity.playerList) {
            assertEquals(player.index0, player.index);
            assertEquals(MainActivity.LADDER_HEIGHT, player.position[1], 0);
        }
    }

    @Test
    public void upDownSwapsWhichTokensTravelAndAsksDuringARound() {
        MainActivity main = App.withLadder();
        // Before a round, up-down swaps at once: players move to the bottom, winners to the top,
        // and the winners become the tokens that travel.
        App.click(main, R.id.upDownButton);
        assertTrue(main.isWinnerUp);
        for (Player player : MainActivity.playerList) assertEquals(0, player.position[1], 0);
        int[] start = new int[MainActivity.numWinner];
        for (Player winner : MainActivity.winnerList) {
            assertEquals(MainActivity.LADDER_HEIGHT, winner.position[1], 0);
            start[winner.index0] = winner.index;
        }
        App.click(main, R.id.playAllButton);
        App.untilEnd(main);
        for (Player winner : MainActivity.winnerList) {
            assertEquals(0, winner.position[1], 1e-4);
            // Each winner ends on the column that the walk gives from where it started.
            assertEquals(land(main.ladder, start[winner.index0]), winner.index);
        }
        App.idleFor(2000);
        ResultActivity result = App.next(main, ResultActivity.class);
        App.click(result, R.id.okButton);
        App.back(main, result);

        App.click(main, R.id.resetButton);
        App.click(main, R.id.playSingleButton);
        // The winners are now the tokens that the picker offers.
        App.pick(main, MainActivity.winnerList.get(0));
        App.untilEnd(main);
        // After a single run, up-down asks before swapping back; OK restores the players at the
        // top and the initial state.
        App.click(main, R.id.upDownButton);
        App.answer(main, R.string.do_you_want_restart, R.id.okButton);
        assertFalse(main.isWinnerUp);
        assertEquals(MainActivity.GAME_STATE_INIT, main.gameState);
        for (Player player : MainActivity.playerList) assertEquals(MainActivity.LADDER_HEIGHT, player.position[1], 0);
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        MainActivity main = App.main();
        // Back shows the exit question; cancel keeps the app open, while OK finishes it and kills
        // the process.
        main.onBackPressed();
        App.answer(main, R.string.do_you_want_exit, R.id.cancelButton);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        App.answer(main, R.string.do_you_want_exit, R.id.okButton);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void closingTheResultTriesThePopUpAdOnceADay() {
        MainActivity main = App.withLadder();
        ResultActivity result = playAllToResult(main);
        App.click(result, R.id.okButton);
        App.back(main, result);
        // The first close of the result stores a nonzero advDate and shows no toast; a second
        // close in the same run leaves the stored value unchanged.
        long day = MainActivity.sharedPreferences.getLong("advDate", 0);
        assertTrue(day > 0);
        assertNull(ShadowToast.getLatestToast());

        App.click(main, R.id.resetButton);
        result = playAllToResult(main);
        App.click(result, R.id.okButton);
        App.back(main, result);
        assertEquals(day, MainActivity.sharedPreferences.getLong("advDate", 0));
    }
}
