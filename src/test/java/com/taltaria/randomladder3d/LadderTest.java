/*
 * Shuffles 400 ladders of varied sizes and checks three rules on each: one rung per column in each
 * block of five rows, no two rungs touching the same pole in one row, and each rung's line running
 * from its pole to the next at its row's height, with the last pole wrapping to the first.
 */
package com.taltaria.randomladder3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rung rules of Ladder.shuffle that the play rests on. */
@RunWith(RobolectricTestRunner.class)
public class LadderTest {
    /**
     * The first two counts cycle through 3 to 15 and 3 to 19, so many ladder shapes are covered.
     */
    private static List<Ladder> shuffled() {
        List<Ladder> ladders = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            Ladder ladder = new Ladder(3 + i % 13, 3 + i % 17, null, 16, 8);
            ladder.shuffle();
            ladders.add(ladder);
        }
        return ladders;
    }

    @Test
    public void everyBlockOfEveryColumnHasOneRungWhereOneFits() {
        for (Ladder ladder : shuffled()) {
            // Rows are taken in whole blocks of five, and rows past the last block are not
            // checked: with 12 rows there are 2 blocks, and rows 10 and 11 are skipped. The first
            // block may not use its row 0, and the last block may not use its row 4.
            int blocks = ladder.row / 5, last = ladder.col - 1;
            for (int b = 0; b < blocks; b++) {
                int low = b == 0 ? 1 : 0, high = b == blocks - 1 ? 3 : 4;
                for (int c = 0; c <= last; c++) {
                    int rungs = 0;
                    for (int r = 0; r < 5; r++) {
                        if (!ladder.connection[5 * b + r][c]) continue;
                        rungs++;
                        assertTrue(r >= low && r <= high);
                    }
                    // The last column may lack a rung only when every allowed row of the block is
                    // taken by a rung on column c - 1 or column 0, the two rungs that share a pole
                    // with it.
                    if (c == last && rungs == 0) {
                        for (int r = low; r <= high; r++) {
                            assertTrue(ladder.connection[5 * b + r][c - 1] || ladder.connection[5 * b + r][0]);
                        }
                    } else {
                        assertEquals(1, rungs);
                    }
                }
            }
        }
    }

    @Test
    public void noTwoRungsMeetAtOnePointOfAPole() {
        for (Ladder ladder : shuffled()) {
            for (int r = 0; r < ladder.row; r++) {
                for (int c = 0; c < ladder.col; c++) {
                    // The modulo makes the check wrap, so a rung on the last column and one on
                    // column 0 in the same row also count as meeting.
                    assertFalse(ladder.connection[r][c] && ladder.connection[r][(c + 1) % ladder.col]);
                }
            }
        }
    }

    @Test
    public void eachRungJoinsItsPoleToTheNextAndTheLastWrapsToTheFirst() {
        for (Ladder ladder : shuffled()) {
            int i = 0;
            for (int r = 0; r < ladder.row; r++) {
                for (int c = 0; c < ladder.col; c++) {
                    if (!ladder.connection[r][c]) continue;
                    Line rung = ladder.horLineList.get(i++);
                    Line left = ladder.verLineList.get(c), right = ladder.verLineList.get((c + 1) % ladder.col);
                    assertEquals(left.position1[0], rung.position1[0], 0);
                    assertEquals(left.position1[2], rung.position1[2], 0);
                    assertEquals(right.position1[0], rung.position2[0], 0);
                    assertEquals(right.position1[2], rung.position2[2], 0);
                    // Rungs are expected in row-major order, and row r sits at 16 - 16(r + 1)/row:
                    // with 10 rows, row 0 is at 14.4 and row 9 is at 0.
                    assertEquals(16 - 16f * (r + 1) / ladder.row, rung.position1[1], 1e-4);
                }
            }
            assertEquals(i, ladder.horLineList.size());
        }
    }
}
