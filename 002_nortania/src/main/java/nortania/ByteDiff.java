package nortania;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Line diff of two files compared byte by byte (line separators included).
 */
public final class ByteDiff {
    // no options: lines are equal only if all their bytes are equal
    public static final int DEFAULT_OPTIONS = 0;

    private ByteDiff() {
    }

    /**
     * @param minLimit the least number of edit steps tried before giving up on a minimal diff
     * @param exponent the step limit grows with (left + right line count) ^ exponent
     */
    @NotNull
    public static DiffResult compute(@NotNull RandomAccessFileInput left, @NotNull RandomAccessFileInput right, int options, int minLimit, double exponent, @NotNull TempFileStore store, @Nullable final Checkpoint checkpoint) throws IOException, ComparisonException {
        final ByteLineSequence leftLines = left.readLines();
        final ByteLineSequence rightLines = right.readLines();
        final Map<ByteLine, Integer> ids = new HashMap<ByteLine, Integer>();
        final int[] leftIds = toIds(leftLines, ids);
        final int[] rightIds = toIds(rightLines, ids);

        final Grid grid = new Grid() {
            @Override
            public int getLeftSize() {
                return leftIds.length;
            }

            @Override
            public int getRightSize() {
                return rightIds.length;
            }

            @Override
            public boolean matches(int index1, int index2) throws ComparisonException {
                if (checkpoint != null) {
                    checkpoint.check();
                }
                return leftIds[index1] == rightIds[index2];
            }
        };
        final int limit = Math.max(minLimit, (int) Math.pow((double) (leftIds.length + rightIds.length), exponent));
        final List changes = new DiffEngine(grid, new SideBySideMapping(grid), limit).compute();
        return new DiffResult(changes, leftLines, rightLines);
    }

    private static int[] toIds(ByteLineSequence lines, Map<ByteLine, Integer> ids) {
        final int[] result = new int[lines.size()];
        for (int i = 0; i < result.length; i++) {
            Integer id = ids.get(lines.get(i));
            if (id == null) {
                id = ids.size();
                ids.put(lines.get(i), id);
            }
            result[i] = id;
        }
        return result;
    }
}
