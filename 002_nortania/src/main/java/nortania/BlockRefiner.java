/*
 * Splits line-level diff blocks into finer sub-blocks. refine first counts over-long lines across
 * all blocks and returns the input list unchanged if there are too many. Otherwise each block that
 * has lines on both sides and is not excluded goes through a StrategyChain, and its sub-blocks are
 * moved back to file positions. Neighbouring results that touch on both sides and share the
 * symmetric flag are then merged.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class BlockRefiner {
    /**
     * Read from the camel-case key, whose default is the hyphenated key's value, which in turn
     * defaults to 512; both are limited to 0 through Integer.MAX_VALUE.
     */
    private static final int maxLineLength = SystemProperties.getPrefixedInt(
            "compare.innerLine.maximumLineLength", 0, Integer.MAX_VALUE,
            SystemProperties.getPrefixedInt("compare.inner-line.maximum-line-length", 0, Integer.MAX_VALUE, 512));
    private static final int maxLongLineCount = SystemProperties.getPrefixedInt(
            "compare.innerLine.maximumLongLineCount", 0, Integer.MAX_VALUE,
            SystemProperties.getPrefixedInt("compare.inner-line.maximum-long-line-count", 0, Integer.MAX_VALUE, 10));

    public static List refine(LineProvider lines, List blocks, Set excluded, SimilarityTest similarity, Checkpoint monitor) throws ComparisonException {
        if (hasTooManyLongLines(lines, blocks)) {
            return blocks;
        }

        StrategyChain chain = new StrategyChain(similarity, monitor);
        List refined = new ArrayList();

        for (DiffBlock block : (List<DiffBlock>) blocks) {
            if (isNonEmpty(block) && !excluded.contains(block)) {
                List subBlocks = chain.diffSegment(new DiffSegment(lines, block));
                // Sub-blocks are numbered from the segment's first line, so they are shifted by
                // the parent block's starts.
                offsetBlocks(subBlocks, block.getStart1(), block.getStart2());
                refined.addAll(subBlocks);
            } else {
                // Skipped blocks are copied as new non-symmetric blocks that keep only their
                // ranges.
                refined.add(new DiffBlock(block.getStart1(), block.getEnd1(), block.getStart2(), block.getEnd2(), false));
            }
        }

        return mergeAdjacent(refined);
    }

    private static void offsetBlocks(List blocks, int startLeft, int startRight) {
        for (DiffBlock block : (List<DiffBlock>) blocks) {
            block.shift(startLeft, startRight);
        }
    }

    /**
     * Ends are inclusive, so this needs at least one line on each side; an empty side has its end
     * equal to its start minus one.
     */
    private static boolean isNonEmpty(DiffBlock block) {
        return block.getEnd1() - block.getStart1() >= 0 && block.getEnd2() - block.getStart2() >= 0;
    }

    private static List mergeAdjacent(List blocks) {
        List result = new ArrayList();
        DiffBlock previous = null;

        for (DiffBlock current : (List<DiffBlock>) blocks) {
            if (previous == null) {
                previous = current;
                result.add(previous);
            } else if (previous.isSymmetric() != current.isSymmetric()) {
                previous = current;
                result.add(previous);
            } else if (previous.getEnd1() + 1 == current.getStart1() && previous.getEnd2() + 1 == current.getStart2()) {
                result.remove(result.size() - 1);
                DiffBlock merged = new DiffBlock(previous.getStart1(), current.getEnd1(),
                        previous.getStart2(), current.getEnd2(), current.isSymmetric());
                previous = merged;
                result.add(previous);
            } else {
                previous = current;
                result.add(previous);
            }
        }

        return result;
    }

    private static boolean hasTooManyLongLines(LineProvider items, List blocks) {
        int longLineCount = 0;

        DiffBlock block;
        // The increment adds the count for the block just read, so every block is scanned,
        // excluded ones included.
        for (Iterator iterator = blocks.iterator(); iterator.hasNext(); longLineCount += countLongLines(new DiffSegment(items, block))) {
            block = (DiffBlock) iterator.next();
        }

        // With the default of 10, eleven long lines make refine skip all refinement.
        return longLineCount > maxLongLineCount;
    }

    private static int countLongLines(DiffSegment segment) {
        int count = 0;

        int i;
        for (i = 0; i < segment.getLeftLength(); ++i) {
            if (segment.getLeftLine(i).length() > maxLineLength) {
                ++count;
            }
        }

        for (i = 0; i < segment.getRightLength(); ++i) {
            if (segment.getRightLine(i).length() > maxLineLength) {
                ++count;
            }
        }

        return count;
    }
}
