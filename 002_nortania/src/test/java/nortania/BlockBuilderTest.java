/*
 * Drives BlockBuilder on line arrays that are turned into integer ids acquired from one
 * RefCountedIdMap for both sides. A TextNormalizer decides line equality under the whitespace and
 * case options. Blocks are checked through a compact string. Further tests cover BlockRefiner,
 * cancellation, and a randomized check that the text between blocks stays equal.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The line diff of the file compare window: line ids as the program builds them
 * ({@link RefCountedIdMap}), {@link BlockBuilder} and {@link BlockRefiner}.
 */
class BlockBuilderTest {
    /**
     * A Checkpoint that does nothing on check, so a comparison run with it is never cancelled.
     */
    private static final Checkpoint NEVER_CANCELLED = () -> { };

    private static TextDiffSource source(String[] left, String[] right) {
        RefCountedIdMap ids = new RefCountedIdMap();
        int[] leftIds = new int[left.length];
        int[] rightIds = new int[right.length];
        for (int i = 0; i < left.length; i++) {
            leftIds[i] = ids.acquireId(left[i]);
        }
        for (int i = 0; i < right.length; i++) {
            rightIds[i] = ids.acquireId(right[i]);
        }
        return new TextDiffSource(leftIds, rightIds, left, right);
    }

    private static String blocks(List blocks) {
        StringBuilder result = new StringBuilder();
        for (Object o : blocks) {
            DiffBlock b = (DiffBlock) o;
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(b.getStart1()).append('-').append(b.getEnd1()).append('/').append(b.getStart2()).append('-').append(b.getEnd2());
            if (b.isSymmetric()) {
                result.append('s');
            }
        }
        return result.toString();
    }

    private static String diff(String[] left, String[] right, boolean ignoreWhitespace, boolean ignoreCase) throws ComparisonException {
        // ignoreWhitespace fills both of the normalizer's first two flags.
        return blocks(new BlockBuilder(source(left, right), new TextNormalizer(ignoreWhitespace, ignoreWhitespace, ignoreCase), NEVER_CANCELLED).getBlocks());
    }

    @Test
    void insertedLines() throws ComparisonException {
        assertEquals("2-1/2-3", diff(new String[]{"a", "b", "c"}, new String[]{"a", "b", "x", "y", "c"}, false, false));
    }

    @Test
    void removedLines() throws ComparisonException {
        assertEquals("0-0/0--1 3-3/2-1", diff(new String[]{"first", "a", "b", "gone", "c"}, new String[]{"a", "b", "c"}, false, false));
    }

    @Test
    void changedLine() throws ComparisonException {
        assertEquals("1-1/1-1", diff(new String[]{"a", "old text", "c"}, new String[]{"a", "new text", "c"}, false, false));
    }

    @Test
    void identicalTextsHaveNoBlocks() throws ComparisonException {
        assertEquals("", diff(new String[]{"a", "", "{", "b", "}"}, new String[]{"a", "", "{", "b", "}"}, false, false));
    }

    @Test
    void blankLineInsertedBetweenMatchedLines() throws ComparisonException {
        // The blank line at right 1 is inserted between a and b, giving 1-0/1-1.
        assertEquals("1-0/1-1", diff(new String[]{"a", "b"}, new String[]{"a", "", "b"}, false, false));
    }

    @Test
    void whitespaceAndCaseOptions() throws ComparisonException {
        String[] left = {"a", "b", "c", "d  e"};
        String[] right = {"a", "B", "c", "d e"};
        assertEquals("1-1/1-1 3-3/3-3", diff(left, right, false, false));
        assertEquals("3-3/3-3", diff(left, right, false, true));
        assertEquals("1-1/1-1", diff(left, right, true, false));
        assertEquals("", diff(left, right, true, true));
    }

    @Test
    void refinerPairsSimilarLinesAndShowsTheChangeInsideTheLine() throws ComparisonException {
        String[] left = {"start", "int count = 1;", "end"};
        String[] right = {"start", "int count = 2;", "added line", "end"};
        TextDiffSource source = source(left, right);
        // Before refining, the changed line and the added line form one block, 1-1/1-2.
        List blocks = new BlockBuilder(source, new TextNormalizer(false, false, false), NEVER_CANCELLED).getBlocks();
        assertEquals("1-1/1-2", blocks(blocks));

        Comparer comparer = WordMode.ALPHANUMERIC.getTokenizer(false);
        // The refiner gets an empty set and the ALPHANUMERIC tokenizer's settings; it splits the
        // block into the paired lines and the insertion 2-1/2-2.
        List refined = BlockRefiner.refine(source, blocks, new HashSet(), comparer.createSettings(), NEVER_CANCELLED);
        // the similar line pair is a symmetric block, the added line a block of its own
        assertEquals("1-1/1-1s 2-1/2-2", blocks(refined));

        // The word diff of the paired lines starts and ends at character 12, the "1" in "int count
        // = 1;".
        Diff inner = (Diff) comparer.compare(left[1], right[1], NEVER_CANCELLED).get(0);
        assertEquals(12, inner.getStart1());
        assertEquals(12, inner.getEnd1());
    }

    @Test
    void cancelledCompareStops() {
        // Every check throws, so getBlocks must let the VerificationException out.
        Checkpoint cancelled = () -> {
            throw new VerificationException();
        };
        TextDiffSource source = source(new String[]{"a", "b", "c"}, new String[]{"a", "x", "c"});
        assertThrows(VerificationException.class, () -> new BlockBuilder(source, new TextNormalizer(false, false, false), cancelled).getBlocks());
    }

    @Test
    void randomTextsGiveAValidLineDiff() throws ComparisonException {
        // blank and brace lines are matched in a second pass, blocks may slide: the lines between blocks must stay equal
        String[] lines = {"a", "b", "", "{", "}", "c", "  a"};
        // Seed 3 makes the 1000 cases repeat exactly. Each side has 0 to 11 lines drawn from a
        // small pool, which makes equal lines and lines equal only after normalizing ("a" and "
        // a") frequent.
        Random random = new Random(3);
        for (int run = 0; run < 1000; run++) {
            String[] left = new String[random.nextInt(12)];
            String[] right = new String[random.nextInt(12)];
            for (int i = 0; i < left.length; i++) {
                left[i] = lines[random.nextInt(lines.length)];
            }
            for (int i = 0; i < right.length; i++) {
                right[i] = lines[random.nextInt(lines.length)];
            }
            boolean ignoreWhitespace = random.nextBoolean();
            TextNormalizer normalizer = new TextNormalizer(ignoreWhitespace, ignoreWhitespace, false);
            List blocks = new BlockBuilder(source(left, right), normalizer, NEVER_CANCELLED).getBlocks();
            // These counters walk the gaps between blocks. Each gap must be equally long on both
            // sides and pair lines that are equal after normalizing; afterwards the counters move
            // past the block's inclusive end.
            int nextLeft = 0;
            int nextRight = 0;
            for (Object o : blocks) {
                DiffBlock b = (DiffBlock) o;
                assertEquals(b.getStart1() - nextLeft, b.getStart2() - nextRight);
                for (; nextLeft < b.getStart1(); nextLeft++, nextRight++) {
                    assertTrue(normalizer.sameAfterNormalize(left[nextLeft], right[nextRight]));
                }
                nextLeft = b.getEnd1() + 1;
                nextRight = b.getEnd2() + 1;
            }
            // The tail after the last block must also be equally long and pairwise equal; with no
            // blocks at all, both whole texts must match line by line.
            assertEquals(left.length - nextLeft, right.length - nextRight);
            for (; nextLeft < left.length; nextLeft++, nextRight++) {
                assertTrue(normalizer.sameAfterNormalize(left[nextLeft], right[nextRight]));
            }
        }
    }
}
