/*
 * Checks the projection on three points: a token on the axis at height 8 lands at the middle of
 * the 1080 by 1920 screen, a vertical segment one unit to the side becomes a 1000-pixel screen
 * line, and after the camera is turned by 90 and moved, the same axis point is still centred.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The projection that draws the ladder and its tokens. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    @Test
    public void cameraProjectsAheadToTheCentreAndKeepsTheLadderCentredAsItOrbits() {
        Camera camera = new Camera(0, 0, 0, 8, 30, 1000, 1080, 1920);
        Player axis = new Player(0, 0, new float[]{0, 8, 0}, 0, 40, "");
        axis.getPixel(camera);
        assertEquals(540, axis.pixel[0], 1e-3);
        assertEquals(960, axis.pixel[1], 1e-3);

        Line line = new Line(new float[]{1, 8, 25}, new float[]{1, 3, 25}, 0);
        line.getPixel(camera);
        assertEquals(340, line.pixel1[0], 1e-3);
        assertEquals(960, line.pixel1[1], 1e-3);
        assertEquals(1960, line.pixel2[1], 1e-3);
        assertEquals(1000, line.length, 1e-3);

        camera.updatePitch(90);
        camera.updatePosition(-30, 8, 0);
        axis.getPixel(camera);
        assertEquals(540, axis.pixel[0], 1e-3);
        assertEquals(960, axis.pixel[1], 1e-3);
    }
}
