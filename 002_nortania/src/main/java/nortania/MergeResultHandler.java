/*
 * Receives blocks from MergeBlocks twice: once after matching, and again after refinement along
 * with the per-side maps.
 */
package nortania;

import java.util.List;
import java.util.Map;

public interface MergeResultHandler {
    void blocksMatched(List leftBlocks, List rightBlocks, MergeBlocks source);

    void blocksMerged(List leftBlocks, List rightBlocks, Map leftMap, Map rightMap, MergeBlocks source);
}
