/*
 * Checks DiffEngine against a brute-force reference on random integer sequences. grid adapts two
 * int arrays to the Grid interface the engine reads. matchedLines walks the returned hunks in
 * order, asserts they form a valid edit and counts the positions they leave unchanged. lcsLength
 * computes the longest common subsequence by dynamic programming. With no limit the unchanged
 * count must equal that length; with a limit of 3, only validity is checked.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The core differ: its hunks must turn the left sequence into the right one and keep
 * a longest common subsequence; past the step limit it may give up on minimality only.
 */
class DiffEngineTest {

    /**
     * Sizes are the array lengths, and two positions match when their int values are equal.
     */
    private static Grid grid(int[] left, int[] right) {
        return new Grid() {
            @Override
            public int getLeftSize() {
                return left.length;
            }

            @Override
            public int getRightSize() {
                return right.length;
            }

            @Override
            public boolean matches(int index1, int index2) {
                return left[index1] == right[index2];
            }
        };
    }

    // checks that the lines between the hunks are equal and returns their number
    private static int matchedLines(int[] left, int[] right, List diffs) {
        int nextLeft = 0;
        int nextRight = 0;
        int matched = 0;
        for (Object o : diffs) {
            Diff d = (Diff) o;
            // Hunks must come in order: the gap since the previous hunk must be equally long on
            // both sides. For example, with nextLeft = nextRight = 0, a hunk starting at 3 on the
            // left and at 5 on the right fails here.
            assertEquals(d.getStart1() - nextLeft, d.getStart2() - nextRight, "equal run before " + d);
            for (; nextLeft < d.getStart1(); nextLeft++, nextRight++, matched++) {
                assertEquals(left[nextLeft], right[nextRight]);
            }
            // Ends are inclusive, so end = start - 1 on one side marks a pure insertion or
            // deletion; a hunk empty on both sides is rejected.
            assertTrue(d.getEnd1() >= d.getStart1() || d.getEnd2() >= d.getStart2(), "empty hunk " + d);
            // The next unchanged position on each side starts just past the hunk's inclusive end.
            nextLeft = d.getEnd1() + 1;
            nextRight = d.getEnd2() + 1;
        }
        // After the last hunk, both tails must have the same length and be equal element by
        // element.
        assertEquals(left.length - nextLeft, right.length - nextRight);
        for (; nextLeft < left.length; nextLeft++, nextRight++, matched++) {
            assertEquals(left[nextLeft], right[nextRight]);
        }
        return matched;
    }

    private static int lcsLength(int[] left, int[] right) {
        // lcs[i][j] holds the LCS length of the suffixes left[i..] and right[j..], and the extra
        // row and column stay 0 for empty suffixes. For [1, 2] against [2, 1] the result is 1.
        int[][] lcs = new int[left.length + 1][right.length + 1];
        for (int i = left.length - 1; i >= 0; i--) {
            for (int j = right.length - 1; j >= 0; j--) {
                lcs[i][j] = left[i] == right[j] ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        return lcs[0][0];
    }

    @Test
    void hunksAreAMinimalEditOfRandomSequences() throws ComparisonException {
        // A fixed seed makes any failure repeat. Lengths 0 to 14 include empty arrays, and values
        // 0 to 3 give many matches.
        Random random = new Random(42);
        for (int run = 0; run < 500; run++) {
            int[] left = random.ints(random.nextInt(15), 0, 4).toArray();
            int[] right = random.ints(random.nextInt(15), 0, 4).toArray();
            Grid grid = grid(left, right);
            List diffs = new DiffEngine(grid, new SideBySideMapping(grid)).compute();
            assertEquals(lcsLength(left, right), matchedLines(left, right, diffs), Arrays.toString(left) + " / " + Arrays.toString(right));
        }
    }

    @Test
    void stepLimitStillGivesAValidEdit() throws ComparisonException {
        Random random = new Random(7);
        for (int run = 0; run < 200; run++) {
            // Sequences of 30 values from 0 to 4 with the small limit of 3 as the third argument;
            // the result only has to be a valid edit, not a minimal one.
            int[] left = random.ints(30, 0, 5).toArray();
            int[] right = random.ints(30, 0, 5).toArray();
            Grid grid = grid(left, right);
            matchedLines(left, right, new DiffEngine(grid, new SideBySideMapping(grid), 3).compute());
        }
    }
}
