/*
 * Holds a pinhole camera's pose and its intrinsic matrix K, which Line.getPixel combines with Ry
 * and Rx to project world points to pixels. The constructor builds K once from the focal length
 * and the image centre. Later pitch or roll changes rebuild only the matching rotation matrix.
 * Position changes keep the x, y and z fields and the position array in step.
 */
package com.taltaria.randomladder3d;

public class Camera {
    int imgScale = 1000;
    float roll, pitch;
    float x, y, z;
    float [][] K = new float[3][3];
    float fx, fy;
    float x0, y0;
    int width, height;

    float [] position = new float[3];
    double [][] Rx, Ry;
    float [][] plane = new float[3][4];

    public Camera(float roll, float pitch, float x, float y, float z, float fx, int width, int height) {
        this.roll = roll;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
        this.fx = fx;
        this.fy = fx;
        // The principal point is the image centre, so a 1080 by 1920 view puts it at (540, 960).
        x0 = width / 2.0f;
        y0 = height / 2.0f;
        this.width = width; this.height = height;

        // rotation matrices
        Rx = Utils.getRotationMatrix(roll, 0);
        Ry = Utils.getRotationMatrix(pitch, 1);

        // position
        position[0] = x; position[1] = y; position[2] = z;

        // intrinsic matrix K = T * F (principal point offset times focal lengths)
        double T[][] = new double[3][3];
        double F[][] = new double[3][3];

        T[0][0] = 1; T[0][1] = 0; T[0][2] = x0;
        T[1][0] = 0; T[1][1] = 1; T[1][2] = y0;
        T[2][0] = 0; T[2][1] = 0; T[2][2] = 1;

        F[0][0] = fx; F[0][1] = 0; F[0][2] = 0;
        F[1][0] = 0; F[1][1] = fy; F[1][2] = 0;
        F[2][0] = 0; F[2][1] = 0; F[2][2] = 1;

        // K starts as Java's all-zero array, so += builds the product; with fx 800 and the view
        // above, the rows come out as [800,0,540], [0,800,960], [0,0,1].
        for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) for (int c = 0; c < 3; c++) {
            K[a][b] += (float)(T[a][c] * F[c][b]);
        }
    }

    /**
     * K and Rx are left as they are, and Line.getPixel multiplies K, Ry and Rx afresh on every
     * call, so the new pitch takes effect on the next projection.
     */
    void updatePitch(float pitch) {
        this.pitch = pitch;
        Ry = Utils.getRotationMatrix(pitch, 1);
    }

    void updateRoll(float roll) {
        this.roll = roll;
        Rx = Utils.getRotationMatrix(roll, 0);
    }

    /**
     * Line.getPixel and Line.compareTo read x, y and z rather than position, so both copies are
     * set here.
     */
    void updatePosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }
}
