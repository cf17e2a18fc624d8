/*
 * Opens the main screen fresh and checks its title, that nine buttons and views are visible while
 * the single-play picker is hidden, and that the camera took its width from the laid-out image
 * view.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startsWithTitleAndButtons() {
        MainActivity main = App.main();
        assertEquals("  Random Ladder Game 3D", main.getSupportActionBar().getTitle().toString());
        for (int id : new int[]{R.id.playAllButton, R.id.playSingleButton, R.id.resetButton, R.id.newButton,
                R.id.editButton, R.id.upDownButton, R.id.resultButton, R.id.imageView, R.id.traceView}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView).getVisibility());
        // The width is checked first, so the equality below cannot pass with both widths at zero.
        assertTrue(main.imageView.getWidth() > 0);
        assertEquals(main.imageView.getWidth(), MainActivity.camera.width);
    }
}
