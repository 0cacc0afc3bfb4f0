/*
 * Diff strategy for small segments. It runs DiffEngine over a grid whose cells ask the similarity
 * test about each line pair, then turns the result into blocks that cover every line of the
 * segment, gaps included.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CharDiffStrategy implements DiffStrategy {
    private final SimilarityTest similarity;

    private final Checkpoint monitor;

    public CharDiffStrategy(SimilarityTest similarity, Checkpoint monitor) {
        this.similarity = similarity;
        this.monitor = monitor;
    }

    public boolean canHandle(DiffSegment segment) {
        // Example: 7 by 7 lines is 49 and qualifies, while 5 by 11 is 55 and does not.
        return segment.getLeftLength() * segment.getRightLength() <= 50;
    }

    public List diff(DiffSegment segment) throws ComparisonException {
        SegmentComparison comparison = new SegmentComparison(segment, this.similarity, this.monitor);
        SideBySideMapping mapping = new SideBySideMapping(comparison);
        DiffEngine engine = new DiffEngine(comparison, mapping);
        List diffs = engine.compute();
        return buildBlocks(diffs, segment.getLeftLength(), segment.getRightLength());
    }

    // matched diffs become plain blocks, the gaps between them symmetric ones
    private static List buildBlocks(List diffs, int leftLength, int rightLength) {
        List blocks = new ArrayList(diffs.size());
        int next1 = 0;
        int next2 = 0;
        Iterator iterator = diffs.iterator();

        while (iterator.hasNext()) {
            Diff diff = (Diff) iterator.next();
            int start1 = diff.getStart1();
            int start2 = diff.getStart2();
            int end1 = diff.getEnd1();
            int end2 = diff.getEnd2();
            if (start1 > next1 || start2 > next2) {
                // A gap must have lines on both sides; a one-sided gap fails the assertion.
                Assertions.check(start1 > next1 && start2 > next2);
                blocks.add(new DiffBlock(next1, start1 - 1, next2, start2 - 1, true));
            }

            blocks.add(new DiffBlock(start1, end1, start2, end2, false));
            next1 = end1 + 1;
            next2 = end2 + 1;
        }

        // Example: one diff (1..1, 2..2) with lengths 3 and 4 yields (0..0, 0..1) symmetric, the
        // diff itself, then (2..2, 3..3) symmetric.
        if (next1 < leftLength || next2 < rightLength) {
            Assertions.check(next1 < leftLength && next2 < rightLength);
            blocks.add(new DiffBlock(next1, leftLength - 1, next2, rightLength - 1, true));
        }

        return blocks;
    }
}
