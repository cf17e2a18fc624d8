/*
 * A coloured 3D segment that can project itself onto the screen and sort by distance from the
 * shared camera. getPixel maps both endpoints through K·Ry·Rx applied to camera-relative
 * coordinates. It then stores the pixel ends, the vertical pixel span as length, and a unit x-z
 * direction from the camera to the midpoint. normal is fixed at construction as the unit x-z
 * direction of the midpoint from the origin.
 */
package com.taltaria.randomladder3d;

import static com.taltaria.randomladder3d.Utils.getDist3D;
import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class Line implements Comparable<Line> {
    int color;

    float [] position1 = new float[3];
    float [] position2 = new float[3];
    float [] pixel1 = new float[2];
    float [] pixel2 = new float[2];
    float length;

    float [] vector, normal;

    /**
     * The endpoints are copied, so later changes to the caller's arrays do not move the line. A
     * midpoint x-z of (3, 4) gives normal (0.6, 0.8); a midpoint on the y axis has length 0 and
     * yields NaN.
     */
    Line(float [] position1, float [] position2, int color) {
        this.color = color;
        length = 0.0f;
        System.arraycopy(position1, 0, this.position1, 0, 3);
        System.arraycopy(position2, 0, this.position2, 0, 3);

        // normal vector
        normal = new float[2];
        vector = new float[2];
        this.normal[0] = (this.position1[0] + this.position2[0]) / 2;
        this.normal[1] = (this.position1[2] + this.position2[2]) / 2;
        // The field length stays 0 until getPixel runs.
        float normalLength = (float)sqrt(pow(normal[0], 2) + pow(normal[1], 2));
        this.normal[0] /= normalLength; this.normal[1] /= normalLength;
    }

    void getPixel(Camera camera) {
        // Fresh zero arrays on each call let the += loops below build the products from scratch.
        double [][] KRy = new double[3][3];
        double [][] KRyRx = new double[3][3];
        double [] changedPosition = new double[3];
        double [] projected = new double[3];

        // K * Ry * Rx
        for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) for (int c = 0; c < 3; c++) {
            KRy[a][b] += camera.K[a][c] * camera.Ry[c][b];
        }
        for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) for (int c = 0; c < 3; c++) {
            KRyRx[a][b] += KRy[a][c] * camera.Rx[c][b];
        }

        changedPosition[0] = position1[0] - camera.x;
        changedPosition[1] = position1[1] - camera.y;
        changedPosition[2] = position1[2] - camera.z;
        projected[0] = 0.0f; projected[1] = 0.0f; projected[2] = 0.0f;
        for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) projected[a] += KRyRx[a][b] * changedPosition[b];
        // Dividing by the third component turns the homogeneous result into pixels; a zero there
        // gives infinite or NaN coordinates.
        pixel1[0] = (float)(projected[0] / projected[2]);
        pixel1[1] = (float)(projected[1] / projected[2]);

        changedPosition[0] = position2[0] - camera.x;
        changedPosition[1] = position2[1] - camera.y;
        changedPosition[2] = position2[2] - camera.z;
        projected[0] = 0.0f; projected[1] = 0.0f; projected[2] = 0.0f;
        for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) projected[a] += KRyRx[a][b] * changedPosition[b];
        pixel2[0] = (float)(projected[0] / projected[2]);
        pixel2[1] = (float)(projected[1] / projected[2]);

        // Only the vertical extent counts: pixel rows 100 and 340 give 240.
        length = abs(pixel1[1] - pixel2[1]);

        // vector
        vector[0] = (position1[0] + position2[0]) / 2 - camera.x;
        vector[1] = (position1[2] + position2[2]) / 2 - camera.z;
        float vectorLength = (float)sqrt(pow(vector[0], 2) + pow(vector[1], 2));
        vector[0] /= vectorLength; vector[1] /= vectorLength;
    }

    /**
     * Arguments are reversed in Float.compare, so the line whose midpoint is farther from
     * MainActivity.camera sorts first; equal distances return 0. MainActivity.camera must be set
     * before sorting.
     */
    @Override
    public int compareTo(Line line) {
        float leftAverageDist = getDist3D((position1[0] + position2[0]) / 2, (position1[1] + position2[1]) / 2, (position1[2] + position2[2]) / 2, MainActivity.camera.x, MainActivity.camera.y, MainActivity.camera.z);
        float rightAverageDist = getDist3D((line.position1[0] + line.position2[0]) / 2, (line.position1[1] + line.position2[1]) / 2, (line.position1[2] + line.position2[2]) / 2, MainActivity.camera.x, MainActivity.camera.y, MainActivity.camera.z);
        return Float.compare(rightAverageDist, leftAverageDist);
    }
}
