/*
 * Builds a ladder bent into a cylinder: col vertical posts spaced evenly on a circle, with rungs
 * joining each post to the next one and the last post back to the first. Rows are grouped in
 * blocks of five. shuffle() draws one rung per column in each block and rebuilds the rung lines
 * from the connection grid. getPixel projects every post and rung for the given camera. Rungs
 * exist only after shuffle() has run.
 */
package com.taltaria.randomladder3d;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

public class Ladder {
    int row, col;
    float radius, height;
    boolean connection[][];
    ArrayList<Line> verLineList, horLineList;

    /**
     * connection[r][b] true means a rung at row r runs from post b to post (b + 1) % col.
     */
    Ladder(int number, int col, Camera camera, float height, float radius) {
        row = number * 5;
        this.col = col;
        this.radius = radius;
        this.height = height;
        connection = new boolean[row][col];
        // Angular step between posts; col 4 gives 90 degrees, and the π/2 offset puts post 0 at x
        // 0, z radius.
        float angle = (float)Math.toRadians(360.0f / col), deg;
        verLineList = new ArrayList<>();
        horLineList = new ArrayList<>();

        // 세로줄 만들기
        for (int a = 0; a < col; a++) {
            deg = (float)(a * angle + Math.PI / 2);
            float x1 = (float)(radius * Math.cos(deg)), z1 = (float)(radius * Math.sin(deg));
            float [] bottom = {x1, 0.0f, z1};
            float [] top = {x1, height, z1};
            verLineList.add(new Line(bottom, top, Color.argb(100, 100, 100, 100)));

        }
    }

    void getPixel(Camera camera) {
        for (Line i: verLineList) i.getPixel(camera);
        for (Line i: horLineList) i.getPixel(camera);
    }

    void shuffle() {
        horLineList.clear();
        for (int a = 0; a < row; a++) for (int b = 0; b < col; b++) connection[a][b] = false;

        Random rand = new Random();

        for (int a = 0; a < col; a++) {
            for (int b = 0; b < row / 5; b++) {
                // range of rows inside this block of five that may hold a rung
                int lowerNode, upperNode = 4;

                // Allowed offsets within the block: the first block uses 1..4, the last uses 0..3
                // and the others 0..4. With a single block the first branch wins, so offsets are
                // 1..4.
                if (b == 0) {
                    lowerNode = 1;
                }
                else if (b == row / 5 - 1) {
                    lowerNode = 0;
                    upperNode = 3;
                }
                else {
                    lowerNode = 0;
                }

                // For b = 2 in a middle block this is 10 + nextInt(5), giving a row from 10 to 14.
                int node = 5 * b + lowerNode + rand.nextInt(upperNode + 1 - lowerNode);

                connection[node][a] = true;
                // avoid two rungs meeting at the same point on a vertical line
                if (a > 0 && connection[node][a - 1]) {
                    connection[node][a] = false;
                    for (int c = lowerNode; c <= upperNode; c++) {
                        if (node != 5 * b + c) {
                            connection[5 * b + c][a] = true;
                            node = 5 * b + c;
                            break;
                        }
                    }
                }

                // the last column wraps around to the first one
                if (a == col - 1 && connection[node][a] & connection[node][0]) {
                    connection[node][a] = false;
                    for (int c = lowerNode; c <= upperNode; c++) {
                        if (!connection[5 * b + c][a - 1] & !connection[5 * b + c][0]) {
                            connection[5 * b + c][a] = true;
                            break;
                        }
                    }
                }
            }
        }

        // Row a sits at height - (a+1)/row*height; with 20 rows and height 10, row 0 is at 9.5 and
        // row 19 at 0. Rung ends take x and z from the posts' bottom points.
        for (int a = 0; a < row; a++) {
            for (int b = 0; b < col; b++) {
                if (connection[a][b]) {
                    int neighbor = (b + 1) % col;
                    float [] leftPos = {verLineList.get(b).position1[0], height - (float)(a + 1) / row * height, verLineList.get(b).position1[2]};
                    float [] rightPos = {verLineList.get(neighbor).position1[0], height - (float)(a + 1) / row * height, verLineList.get(neighbor).position1[2]};
                    horLineList.add(new Line(leftPos, rightPos, Color.argb(100, 100, 100, 100)));
                }
            }
        }
    }

}
