/*
 * Covers the settings screen opened from the main menu and the other menu actions. Saving stores
 * each choice in the "sFile" preferences and applies it both to the running screen and to a newly
 * started one. Leaving by Up drops the changes, the open-source line lists the licences, and share
 * sends the store link. The curtain and auto-track choices change what is drawn and where the
 * camera looks during a run.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The menu click must be handled, and the settings screen must be the activity asked a result
     * from.
     */
    private static SetLadder openSettings(MainActivity main) {
        assertTrue(shadowOf(main).clickMenuItem(R.id.setItem));
        return App.next(main, SetLadder.class);
    }

    private static boolean checked(SetLadder set, int id) {
        return ((CompoundButton) set.findViewById(id)).isChecked();
    }

    private static void progress(SetLadder set, int id, int progress) {
        ((SeekBar) set.findViewById(id)).setProgress(progress);
    }

    @Test
    public void saveStoresTheSettingsAndTheMainScreenAppliesThem() {
        MainActivity main = App.withLadder();
        SetLadder set = openSettings(main);
        // Confetti, sound, auto-track and curtain are all on by default, and each click turns one
        // off.
        for (int id : new int[]{R.id.confettiButton, R.id.soundButton, R.id.autoTrackButton, R.id.curtainOnButton}) {
            assertTrue(checked(set, id));
            App.click(set, id);
        }
        assertTrue(checked(set, R.id.midSpeed));
        assertEquals(10, ((SeekBar) set.findViewById(R.id.widthSeekBar)).getProgress());
        assertEquals(40, ((SeekBar) set.findViewById(R.id.radiusSeekBar)).getProgress());
        App.click(set, R.id.highSpeed);
        long now = SystemClock.uptimeMillis();
        float x = set.colorPickerView.getWidth() * 0.95f, y = set.colorPickerView.getHeight() / 2f;
        // A touch near the right edge of the colour picker, then the colour bar at 500, set the
        // winner colour that is checked below for a hue near 270 and a value near 0.5.
        set.colorPickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        progress(set, R.id.colorSeekBar, 500);
        progress(set, R.id.widthSeekBar, 20);
        progress(set, R.id.radiusSeekBar, 60);
        App.click(set, R.id.saveButton);
        App.back(main, set);

        float[] hsv = new float[3];
        Color.colorToHSV(MainActivity.winnerColor, hsv);
        assertEquals(270, hsv[0], 2);
        assertEquals(0.5f, hsv[2], 0.01f);
        for (Player player : MainActivity.playerList) assertEquals(60, player.radius, 0);
        for (Player winner : MainActivity.winnerList) assertEquals(MainActivity.winnerColor, winner.color);
        // High speed gives a delay of 100 ms per tick and is stored as level 2.
        assertEquals(100, main.delay);
        SharedPreferences preferences = main.getSharedPreferences("sFile", 0);
        assertEquals(2, preferences.getInt("movingSpeedLevel", -1));
        assertEquals(MainActivity.winnerColor, preferences.getInt("winnerColor", 0));
        assertEquals(20, preferences.getFloat("ladderWidth", 0), 0);

        // The settings live in static fields that outlive the activity, so they are overwritten
        // here to show that a newly started main screen reads every value back from the
        // preferences.
        MainActivity.confettiOn = MainActivity.soundOn = MainActivity.autoTrackOn = MainActivity.curtainOn = true;
        MainActivity.playerRadius = MainActivity.ladderWidth = 0;
        int color = MainActivity.winnerColor;
        MainActivity.winnerColor = 0;
        App.main();
        assertFalse(MainActivity.confettiOn || MainActivity.soundOn || MainActivity.autoTrackOn || MainActivity.curtainOn);
        assertEquals(60, MainActivity.playerRadius, 0);
        assertEquals(20, MainActivity.ladderWidth, 0);
        assertEquals(color, MainActivity.winnerColor);
        assertEquals(2, MainActivity.movingSpeedLevel);
    }

    @Test
    public void upLeavesWithoutSaving() {
        MainActivity main = App.main();
        SetLadder set = openSettings(main);
        App.click(set, R.id.soundButton);
        progress(set, R.id.radiusSeekBar, 70);
        // Up leaves without saving: the statics keep their defaults and no soundOn key is written.
        assertTrue(shadowOf(set).clickMenuItem(android.R.id.home));
        App.back(main, set);
        assertTrue(MainActivity.soundOn);
        assertEquals(40, MainActivity.playerRadius, 0);
        assertFalse(main.getSharedPreferences("sFile", 0).contains("soundOn"));
    }

    @Test
    public void openSourceLineListsTheLicences() {
        SetLadder set = openSettings(App.main());
        App.click(set, R.id.openSourceView);
        Intent intent = shadowOf(set).getNextStartedActivity();
        OssLicensesMenuActivity licences = App.start(OssLicensesMenuActivity.class, intent);
        ListView list = (ListView) ((android.view.ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        // The licence menu holds four entries, each shown as name, licence and licence address on
        // separate lines.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("AndroidX AppCompat\nApache License, Version 2.0\nhttps://www.apache.org/licenses/LICENSE-2.0",
                list.getAdapter().getItem(0));
        assertEquals("Konfetti\nISC License\nhttps://opensource.org/licenses/ISC", list.getAdapter().getItem(2));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity main = App.main();
        assertTrue(shadowOf(main).clickMenuItem(R.id.shareItem));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is wrapped in a chooser and ends with the store page for this package
        // id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.taltaria.randomladder3d"));
    }

    /** Runs player's token alone, checking each tick. */
    private static void runSingle(MainActivity main, Player player, Runnable eachTick) {
        App.click(main, R.id.playSingleButton);
        App.pick(main, player);
        // The check runs after every tick until the token stops, for at most 1000 ticks.
        for (int i = 0; i < 1000 && main.startFlag; i++) {
            App.idleFor(main.delay);
            eachTick.run();
        }
    }

    @Test
    public void curtainHidesTheRungsUntilARunAndAutoTrackFollowsTheToken() {
        MainActivity main = App.withLadder();
        ShadowLegacyCanvas canvas = Shadow.extract(main.imageCanvas);
        canvas.resetCanvasHistory();
        main.updateLadderView();
        // With the curtain on, a redraw before any run draws one path per player.
        assertEquals(MainActivity.numPlayer, canvas.getPathPaintHistoryCount());

        Player player = MainActivity.playerList.stream().filter(p -> p.index0 == 5).findFirst().get();
        runSingle(main, player, () -> {
            // With auto-track on, the camera pitch follows the token's column as index * 360 /
            // numPlayer, so column 3 of 10 gives 108.
            if (main.runStep > 0) assertEquals(player.index * 360f / MainActivity.numPlayer, MainActivity.camera.pitch, 0);
        });
        canvas.resetCanvasHistory();
        main.updateLadderView();
        // After a run, a redraw draws no paths but still draws the ladder's lines.
        assertEquals(0, canvas.getPathPaintHistoryCount());
        assertTrue(canvas.getLinePaintHistoryCount() > 0);

        // With both choices off, a reset answered OK leaves no paths on a redraw, and the pitch
        // stays 0 through a whole run.
        MainActivity.curtainOn = false;
        MainActivity.autoTrackOn = false;
        App.click(main, R.id.resetButton);
        App.answer(main, R.string.do_you_want_restart, R.id.okButton);
        canvas.resetCanvasHistory();
        main.updateLadderView();
        assertEquals(0, canvas.getPathPaintHistoryCount());
        runSingle(main, player, () -> assertEquals(0, MainActivity.camera.pitch, 0));
    }
}
