package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Drives the app's activities under Robolectric as Android joins them: each activity started for
 * a result is built from its intent, and its result is handed back to the one that asked.
 */
class App {
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
    }

    static MainActivity main() {
        MainActivity.isWaitForResult = false;
        return start(MainActivity.class, null);
    }

    /** Starts the activity that from last asked for a result from. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Hands the result of child, which must have finished, back to from. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Answers the question that main asked, after checking that it is questionId. */
    static void answer(MainActivity main, int questionId, int buttonId) {
        QuestionActivity question = next(main, QuestionActivity.class);
        assertEquals(main.getString(questionId), ((TextView) question.findViewById(R.id.questionView)).getText().toString());
        click(question, buttonId);
        back(main, question);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks player's token in the single-play picker. */
    static void pick(MainActivity main, Player player) {
        int position = main.singleList.indexOf(player);
        main.recyclerView.scrollToPosition(position);
        idle();
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView).performClick();
    }

    /** Lets the ticks run until the tokens on their way have arrived. */
    static void untilEnd(MainActivity main) {
        for (int i = 0; i < 1000 && main.startFlag; i++) idleFor(main.delay);
    }

    /** Makes a ladder through New with its default counts and returns the main screen. */
    static MainActivity withLadder() {
        MainActivity main = main();
        click(main, R.id.newButton);
        NewLadder newLadder = next(main, NewLadder.class);
        click(newLadder, R.id.okButton);
        back(main, newLadder);
        return main;
    }
}
