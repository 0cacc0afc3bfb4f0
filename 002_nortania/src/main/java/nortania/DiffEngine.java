package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The core differ: finds a longest common subsequence of the two sides of a
 * {@link Grid} with Myers' O(ND) algorithm and returns the differing areas as
 * {@link Diff} hunks in the line numbers of the {@link LineMapping}.
 * <p>
 * If the grid only holds a part of the lines of a {@link ComparisonSource}
 * (e.g. without blank lines), the lines between two matched lines are compared
 * again with {@link ComparisonSource#isSame(int, int)}.
 * <p>
 * When more than {@code limit} edit steps are needed, the part of the input that
 * could not be matched within the limit is reported as one difference.
 */
public final class DiffEngine {
    // upper bound of edit steps, keeps the step trace (which grows with the square of the steps) small
    private static final int MAX_STEPS = 4096;

    @NotNull
    private final Grid grid;
    @NotNull
    private final LineMapping mapping;
    private final int limit;

    public DiffEngine(@NotNull Grid grid, @NotNull LineMapping mapping, int limit) {
        this.grid = grid;
        this.mapping = mapping;
        this.limit = limit;
    }

    public DiffEngine(@NotNull Grid grid, @NotNull LineMapping mapping) {
        this(grid, mapping, Integer.MAX_VALUE);
    }

    @NotNull
    public static String[] newArray(int size) {
        return new String[size];
    }

    /**
     * @return the differences as list of {@link Diff}, in ascending order.
     */
    @NotNull
    public List compute() throws ComparisonException {
        final int leftSize = grid.getLeftSize();
        final int rightSize = grid.getRightSize();
        final List<int[]> pairs = match(new PairTest() {
            @Override
            public boolean matches(int left, int right) throws ComparisonException {
                return grid.matches(left, right);
            }
        }, 0, leftSize, 0, rightSize, limit);

        final ComparisonSource source = grid instanceof ComparisonSource ? (ComparisonSource) grid : null;
        final int leftCount = source != null ? source.getLeftCount() : leftSize;
        final int rightCount = source != null ? source.getRightCount() : rightSize;
        final boolean mapped = leftCount != leftSize || rightCount != rightSize;

        final List diffs = new ArrayList();
        int prevLeft = -1;
        int prevRight = -1;
        for (int index = 0; index <= pairs.size(); index++) {
            final int left;
            final int right;
            if (index < pairs.size()) {
                left = mapping.mapLeft(pairs.get(index)[0]);
                right = mapping.mapRight(pairs.get(index)[1]);
            } else {
                left = leftCount;
                right = rightCount;
            }

            if (mapped && left > prevLeft + 1 && right > prevRight + 1) {
                // the lines skipped by the mapping are matched among themselves
                final List<int[]> inner = match(new PairTest() {
                    @Override
                    public boolean matches(int leftLine, int rightLine) throws ComparisonException {
                        return source.isSame(leftLine, rightLine);
                    }
                }, prevLeft + 1, left, prevRight + 1, right, limit);
                for (int[] pair : inner) {
                    addDiff(diffs, prevLeft, pair[0], prevRight, pair[1]);
                    prevLeft = pair[0];
                    prevRight = pair[1];
                }
            }

            addDiff(diffs, prevLeft, left, prevRight, right);
            prevLeft = left;
            prevRight = right;
        }
        return diffs;
    }

    private static void addDiff(List diffs, int prevLeft, int left, int prevRight, int right) {
        if (left > prevLeft + 1 || right > prevRight + 1) {
            diffs.add(new Diff("different", prevLeft + 1, left - 1, prevRight + 1, right - 1));
        }
    }

    interface PairTest {
        boolean matches(int left, int right) throws ComparisonException;
    }

    /**
     * Returns the matched index pairs {left, right} of a longest common subsequence of
     * left range [leftStart, leftEnd) and right range [rightStart, rightEnd), ascending.
     */
    @NotNull
    static List<int[]> match(@NotNull PairTest test, int leftStart, int leftEnd, int rightStart, int rightEnd, int limit) throws ComparisonException {
        final List<int[]> head = new ArrayList<int[]>();
        while (leftStart < leftEnd && rightStart < rightEnd && test.matches(leftStart, rightStart)) {
            head.add(new int[]{leftStart++, rightStart++});
        }
        final List<int[]> tail = new ArrayList<int[]>();
        while (leftStart < leftEnd && rightStart < rightEnd && test.matches(leftEnd - 1, rightEnd - 1)) {
            tail.add(new int[]{--leftEnd, --rightEnd});
        }
        Collections.reverse(tail);

        final int n = leftEnd - leftStart;
        final int m = rightEnd - rightStart;
        if (n > 0 && m > 0) {
            head.addAll(myers(test, leftStart, n, rightStart, m, Math.max(0, Math.min(Math.min(limit, MAX_STEPS), n + m))));
        }
        head.addAll(tail);
        return head;
    }

    // trace.get(d)[k + d] holds the furthest x on diagonal k after d steps, -1 if not reachable
    private static List<int[]> myers(PairTest test, int x0, int n, int y0, int m, int maxSteps) throws ComparisonException {
        final List<int[]> trace = new ArrayList<int[]>();
        int bestD = 0;
        int bestK = 0;
        int bestSum = -1;
        for (int d = 0; d <= maxSteps; d++) {
            final int[] v = new int[2 * d + 1];
            Arrays.fill(v, -1);
            final int[] prev = d > 0 ? trace.get(d - 1) : null;
            for (int k = -d; k <= d; k += 2) {
                int x;
                if (d == 0) {
                    x = 0;
                } else {
                    x = startOf(prev, d, k, n, m);
                    if (x < 0) {
                        continue;
                    }
                }
                int y = x - k;
                while (x < n && y < m && test.matches(x0 + x, y0 + y)) {
                    x++;
                    y++;
                }
                v[k + d] = x;
                if (x + y > bestSum) {
                    bestSum = x + y;
                    bestD = d;
                    bestK = k;
                }
                if (x == n && y == m) {
                    trace.add(v);
                    return backtrack(trace, d, k, x0, y0, n, m);
                }
            }
            trace.add(v);
        }
        // limit reached: keep the path that got furthest, the rest stays unmatched
        return backtrack(trace, bestD, bestK, x0, y0, n, m);
    }

    // returns the x where the snake on diagonal k starts after step d, or -1
    private static int startOf(int[] prev, int d, int k, int n, int m) {
        final int down = downOf(prev, d, k, m);
        final int right = rightOf(prev, d, k, n);
        return Math.max(down, right);
    }

    // x after a step down (one right line more) from diagonal k + 1, or -1
    private static int downOf(int[] prev, int d, int k, int m) {
        if (k + 1 > d - 1) {
            return -1;
        }
        final int x = prev[k + 1 + d - 1];
        return x >= 0 && x - k <= m ? x : -1;
    }

    // x after a step right (one left line more) from diagonal k - 1, or -1
    private static int rightOf(int[] prev, int d, int k, int n) {
        if (k - 1 < -(d - 1)) {
            return -1;
        }
        final int x = prev[k - 1 + d - 1];
        return x >= 0 && x + 1 <= n ? x + 1 : -1;
    }

    private static List<int[]> backtrack(List<int[]> trace, int d, int k, int x0, int y0, int n, int m) {
        final List<int[]> pairs = new ArrayList<int[]>();
        int x = trace.get(d)[k + d];
        while (d > 0) {
            final int[] prev = trace.get(d - 1);
            final int down = downOf(prev, d, k, m);
            final int right = rightOf(prev, d, k, n);
            final int snakeStart;
            final int prevK;
            if (down >= right) {
                snakeStart = down;
                prevK = k + 1;
            } else {
                snakeStart = right;
                prevK = k - 1;
            }
            for (int i = x - 1; i >= snakeStart; i--) {
                pairs.add(new int[]{x0 + i, y0 + i - k});
            }
            k = prevK;
            x = prev[k + d - 1];
            d--;
        }
        for (int i = x - 1; i >= 0; i--) {
            pairs.add(new int[]{x0 + i, y0 + i});
        }
        Collections.reverse(pairs);
        return pairs;
    }
}
