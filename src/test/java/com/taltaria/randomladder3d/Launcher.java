/*
 * Runs the launcher activity off a device. main hands the nested Start test to JUnit, which runs
 * it under Robolectric. Start looks up the launch intent that the package manager gives for this
 * package, starts that activity through App, and prints its class name, action-bar title and
 * visible view tree. main then prints any failure traces and sets the exit code from the result.
 */
package com.taltaria.randomladder3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn test-compile exec:java): asks the manifest for the MAIN/LAUNCHER activity, starts
 * it under Robolectric as Android would and prints what its window shows.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Robolectric leaves a non-daemon thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class name comes from the intent's component, so the manifest decides which
            // activity is shown.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = App.start(cls, intent);
            App.idle();
            System.out.println("Started " + cls.getSimpleName());
            System.out.println("Action bar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            print(activity.findViewById(android.R.id.content), "");
        }

        private static void print(View view, String indent) {
            // A view that is gone or invisible is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) return;
            String line = indent + view.getClass().getSimpleName();
            // Only views with a positive id get a resource name; other views are printed by class
            // alone.
            if (view.getId() > 0) line += " #" + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Each level of nesting adds two spaces of indent.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
