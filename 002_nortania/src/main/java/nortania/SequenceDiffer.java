/*
 * Finds matching elements between the left and right sides of a grid and reports each run of
 * consecutive matches through a callback. The match test is handed to DiffEngine.match as an
 * anonymous PairTest that asks the grid. The returned list of index pairs is then scanned once,
 * and neighbouring pairs are joined into runs.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Diffs the two sides of a grid and reports every run of matched elements
 * (left start, left end, right start, right end; ends inclusive) to the callback.
 */
final class SequenceDiffer {
    @NotNull
    private final Grid grid;
    @NotNull
    private final BoundsSetter callback;
    private final int limit;

    public SequenceDiffer(@NotNull Grid grid, @NotNull BoundsSetter callback, int limit) {
        this.grid = grid;
        this.callback = callback;
        this.limit = limit;
    }

    public void run() throws ComparisonException {
        // Each int[] in the result holds a left index at [0] and a right index at [1]; the limit
        // is passed through to DiffEngine.match unchanged.
        final List<int[]> pairs = DiffEngine.match(new DiffEngine.PairTest() {
            @Override
            public boolean matches(int left, int right) throws ComparisonException {
                return grid.matches(left, right);
            }
        }, 0, grid.getLeftSize(), 0, grid.getRightSize(), limit);

        int runStart = 0;
        // The loop runs one step past the last pair, so the final run is always flushed. Example:
        // pairs (0,0),(1,1),(3,2) give setBounds(0,1,0,1) and then setBounds(3,3,2,2). An empty
        // list calls the callback zero times.
        for (int index = 1; index <= pairs.size(); index++) {
            // A run continues only while both indices grow by exactly one, so a gap on either side
            // starts a new run.
            final boolean continues = index < pairs.size()
                    && pairs.get(index)[0] == pairs.get(index - 1)[0] + 1
                    && pairs.get(index)[1] == pairs.get(index - 1)[1] + 1;
            if (!continues) {
                final int[] first = pairs.get(runStart);
                final int[] last = pairs.get(index - 1);
                callback.setBounds(first[0], last[0], first[1], last[1]);
                runStart = index;
            }
        }
    }
}
