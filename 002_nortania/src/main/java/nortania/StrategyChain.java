/*
 * Picks the first strategy whose canHandle accepts a segment and returns its blocks.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StrategyChain {
    private final List strategies = new ArrayList();

    public StrategyChain(SimilarityTest comparator, Checkpoint monitor) {
        // Order matters: CharDiffStrategy, limited to small segments, is asked before LineMatcher.
        this.strategies.add(new CharDiffStrategy(comparator, monitor));
        this.strategies.add(new LineMatcher(comparator, monitor));
    }

    public List diffSegment(DiffSegment segment) throws ComparisonException {
        for (DiffStrategy strategy : (List<DiffStrategy>) this.strategies) {
            if (strategy.canHandle(segment)) {
                return strategy.diff(segment);
            }
        }

        // no strategy applies: the whole segment is one block
        return Collections.singletonList(new DiffBlock(0, segment.getLeftLength() - 1, 0, segment.getRightLength() - 1, false));
    }
}
