/*
 * Builds MergeChunks from three line arrays and checks their ranges and the result of a simple
 * merge. blocks diffs one side against the base, and chunks aligns the two block lists. merge
 * walks the chunks in base order, copying base lines between chunks and taking one side, or both
 * with conflict markers. Ranges are inclusive at both ends, and an empty range has its end one
 * below its start.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The three-way merge model: both sides are diffed against the base with {@link BlockBuilder}
 * (as {@code MergeBlocks} does) and {@link ChunkAligner} lines the changes up; a chunk changed
 * on one side only merges without conflict, a chunk changed on both sides is a conflict.
 */
class ChunkAlignerTest {
    /**
     * Does nothing when called, so the block build is never stopped.
     */
    private static final Checkpoint NEVER_CANCELLED = () -> { };

    private static List blocks(String[] side, String[] base) throws ComparisonException {
        // One map per call gives equal strings the same id, so the diff compares ids instead of
        // text.
        RefCountedIdMap ids = new RefCountedIdMap();
        int[] sideIds = new int[side.length];
        int[] baseIds = new int[base.length];
        for (int i = 0; i < side.length; i++) {
            sideIds[i] = ids.acquireId(side[i]);
        }
        for (int i = 0; i < base.length; i++) {
            baseIds[i] = ids.acquireId(base[i]);
        }
        // The side is passed first and the base second, so block ranges read as side against base.
        return new BlockBuilder(new TextDiffSource(sideIds, baseIds, side, base), new TextNormalizer(false, false, false), NEVER_CANCELLED).getBlocks();
    }

    private static List<MergeChunk> chunks(String[] left, String[] base, String[] right) throws ComparisonException {
        return ChunkAligner.alignRanges(blocks(left, base), blocks(right, base));
    }

    // merges the way auto-merge does: one-sided changes are taken, conflicts are marked
    private static List<String> merge(String[] left, String[] base, String[] right) throws ComparisonException {
        List<String> result = new ArrayList<>();
        // baseLine is the next base line not yet written out.
        int baseLine = 0;
        for (MergeChunk chunk : chunks(left, base, right)) {
            LineRange b = chunk.getBaseRange();
            // Unchanged base lines before the chunk are copied as they are.
            while (baseLine < b.start) {
                result.add(base[baseLine++]);
            }
            if (chunk.isLeftChanged() && chunk.isRightChanged()) {
                result.add("<<<");
                // end + 1 because ranges are inclusive; an empty range gives an empty sublist.
                result.addAll(Arrays.asList(left).subList(chunk.getLeftRange().start, chunk.getLeftRange().end + 1));
                result.add("===");
                result.addAll(Arrays.asList(right).subList(chunk.getRightRange().start, chunk.getRightRange().end + 1));
                result.add(">>>");
            } else if (chunk.isLeftChanged()) {
                result.addAll(Arrays.asList(left).subList(chunk.getLeftRange().start, chunk.getLeftRange().end + 1));
            } else {
                result.addAll(Arrays.asList(right).subList(chunk.getRightRange().start, chunk.getRightRange().end + 1));
            }
            // For an empty base range, end + 1 equals start, so no base line is skipped; for
            // example, start 7 and end 6 give 7.
            baseLine = b.end + 1;
        }
        while (baseLine < base.length) {
            result.add(base[baseLine++]);
        }
        return result;
    }

    @Test
    void changesOfBothSidesAndOneConflict() throws ComparisonException {
        String[] base = {"a", "b", "c", "d", "e", "f", "g"};
        String[] left = {"a", "B", "c", "d", "e", "F1", "g"};
        String[] right = {"a", "b", "c", "D", "e", "F2", "g", "h"};

        List<MergeChunk> chunks = chunks(left, base, right);
        assertEquals(4, chunks.size());
        assertChunk(chunks.get(0), 1, true, false);
        assertChunk(chunks.get(1), 3, false, true);
        assertChunk(chunks.get(2), 5, true, true);
        // "h" appended on the right: an empty base range after the last line
        assertEquals(7, chunks.get(3).getBaseRange().start);
        assertEquals(6, chunks.get(3).getBaseRange().end);
        assertEquals(7, chunks.get(3).getRightRange().start);
        assertEquals(7, chunks.get(3).getRightRange().end);

        // B and D are taken from their sides, F1 and F2 conflict, and h is added after the last
        // base line.
        assertEquals(Arrays.asList("a", "B", "c", "D", "e", "<<<", "F1", "===", "F2", ">>>", "g", "h"), merge(left, base, right));
    }

    @Test
    void removedAndInsertedLinesOnDifferentSides() throws ComparisonException {
        String[] base = {"one", "two", "three", "four"};
        String[] left = {"one", "three", "four"};
        String[] right = {"one", "two", "three", "new", "four"};
        // Left removes two and right inserts new before four; neither touches the other's lines,
        // so both changes are taken without a conflict.
        assertEquals(Arrays.asList("one", "three", "new", "four"), merge(left, base, right));
    }

    @Test
    void unchangedSidesGiveNoChunk() throws ComparisonException {
        String[] base = {"x", "y"};
        // Copies of the base on both sides produce no chunk.
        assertEquals(0, chunks(base.clone(), base, base.clone()).size());
    }

    private static void assertChunk(MergeChunk chunk, int baseLine, boolean leftChanged, boolean rightChanged) {
        assertEquals(baseLine, chunk.getBaseRange().start);
        assertEquals(baseLine, chunk.getBaseRange().end);
        assertEquals(leftChanged, chunk.isLeftChanged());
        assertEquals(rightChanged, chunk.isRightChanged());
    }
}
