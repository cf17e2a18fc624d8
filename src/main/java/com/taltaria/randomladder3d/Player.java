/*
 * Holds one player's state for the 3D ladder: indices, color, radius, name, a 3D position and its
 * projected 2D pixel. getPixel projects the position through a Camera's K, Ry and Rx matrices.
 * compareTo orders players by their Utils.getDist3D value from MainActivity.camera.
 */
package com.taltaria.randomladder3d;

public class Player implements Comparable<Player> {
    int index0;
    int index;
    int color;
    float radius;
    float[] position;
    float[] pixel;
    boolean isFinish;
    String name;
    Player(int index0, int index, float[] position, int color, float radius, String name) {
        this.index0 = index0;
        this.index = index;
        this.color = color;
        this.radius = radius;
        // The position is copied into a new array, so later changes to the caller's array do not
        // move this player. The source needs at least three entries.
        this.position = new float[3];
        pixel = new float[2];
        isFinish = false;
        this.name = name;
        System.arraycopy(position, 0, this.position, 0, 3);
    }
    void getPixel(Camera camera) {
        // Builds K·Ry·Rx, applies it to the offset from the camera, then divides by the third
        // component to get pixel coordinates. The new arrays start at zero, which the += sums rely
        // on.
        double[][] KRy = new double[3][3];
        double[][] KRyRx = new double[3][3];
        double[] projected = new double[3];

        for (int j = 0; j < 3; j++) {
            for (int k = 0; k < 3; k++) {
                for (int l = 0; l < 3; l++) {
                    KRy[j][k] += camera.K[j][l]*camera.Ry[l][k];
                }
            }
        }
        for (int j = 0; j < 3; j++) {
            for (int k = 0; k < 3; k++) {
                for (int l = 0; l < 3; l++) {
                    KRyRx[j][k] += KRy[j][l]*camera.Rx[l][k];
                }
            }
        }

        double[] offset = new double[]{ position[0]-camera.x, position[1]-camera.y, position[2]-camera.z};
        projected[0] = 0;projected[1] = 0;projected[2] = 0;
        for (int j = 0; j < 3; j++) {
            for (int k = 0; k < 3; k++) {
                projected[j] += KRyRx[j][k]*offset[k];
            }
        }

        // Perspective divide: for example, projected (200, 100, 2) gives pixel (100, 50).
        pixel[0] = (float) (projected[0]/projected[2]);
        pixel[1] = (float) (projected[1]/projected[2]);
    }
    @Override
    public int compareTo(Player anotherItem) {
        // The other player's value comes first, so sorting puts larger Utils.getDist3D values
        // ahead of smaller ones.
        return Float.compare(Utils.getDist3D(anotherItem.position[0], anotherItem.position[1], anotherItem.position[2], MainActivity.camera.x, MainActivity.camera.y, MainActivity.camera.z),
                Utils.getDist3D(position[0], position[1], position[2], MainActivity.camera.x, MainActivity.camera.y, MainActivity.camera.z));
    }
}
