/*
 * Static helpers for 2D and 3D point distances, a clockwise test on 2D vectors that the color
 * wheel uses to choose the hue half, turning a drawable resource into a 40x40 bitmap, building 3x3
 * rotation matrices from angles in degrees, and converting between dp and pixels with the display
 * density.
 */
package com.taltaria.randomladder3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class Utils {
    static float getDist(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    static float getDist3D(float x1, float y1, float z1, float x2, float y2, float z2) {
        return (float) Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(y1 - y2, 2) + Math.pow(z1-z2, 2));
    }

    /**
     * Returns the negation of a positive z of the 2D cross product, so collinear vectors also
     * count as clockwise. Example: (0,1) and (1,0) give -1, so the result is true.
     */
    static boolean isCW(float[] vec1, float[] vec2) {
        return !(vec1[0] * vec2[1] - vec1[1] * vec2[0] > 0);
    }

    /**
     * The blank bitmap is scaled to 40x40 before drawing, so the drawable is drawn into those
     * bounds and the result is always 40x40 pixels whatever its intrinsic size.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        bitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The angle is in degrees; any axis index other than 0, 1 or 2 returns the all-zero matrix.
     * Example: 90 degrees around Z maps (1,0,0) to (0,1,0), up to rounding of cos.
     */
    static double[][] getRotationMatrix(double angle, int axisIndex) {
        double[][] R = new double[3][3]; // Initialize a 3x3 matrix
        switch (axisIndex) {
            case 0: // Rotation around X axis
                R[0][0] = 1;
                R[0][1] = 0;
                R[0][2] = 0;
                R[1][0] = 0;
                R[1][1] = Math.cos(Math.toRadians(angle));
                R[1][2] = -Math.sin(Math.toRadians(angle));
                R[2][0] = 0;
                R[2][1] = Math.sin(Math.toRadians(angle));
                R[2][2] = Math.cos(Math.toRadians(angle));
                break;
            case 1: // Rotation around Y axis
                R[0][0] = Math.cos(Math.toRadians(angle));
                R[0][1] = 0;
                R[0][2] = Math.sin(Math.toRadians(angle));
                R[1][0] = 0;
                R[1][1] = 1;
                R[1][2] = 0;
                R[2][0] = -Math.sin(Math.toRadians(angle));
                R[2][1] = 0;
                R[2][2] = Math.cos(Math.toRadians(angle));
                break;
            case 2: // Rotation around Z axis
                R[0][0] = Math.cos(Math.toRadians(angle));
                R[0][1] = -Math.sin(Math.toRadians(angle));
                R[0][2] = 0;
                R[1][0] = Math.sin(Math.toRadians(angle));
                R[1][1] = Math.cos(Math.toRadians(angle));
                R[1][2] = 0;
                R[2][0] = 0;
                R[2][1] = 0;
                R[2][2] = 1;
                break;
            default:
                break;
        }

        return R;
    }

    /**
     * Divides by the display density; at density 2, 100 px is 50 dp. pxFromDp below is the
     * inverse.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }


    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }



}
