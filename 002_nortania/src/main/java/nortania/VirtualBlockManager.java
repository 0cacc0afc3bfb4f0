/*
 * Lays blocks from several views onto one shared vertical axis. rebuild walks tuples of
 * ChangeNodes, one per view, and turns each node's rows into a y span that continues where that
 * view's previous span ended. It then makes a BlockGroup whose range is as tall as the tallest
 * span in the tuple. Groups are kept in order for findGroup and keyed by node for getGroup, and
 * totalLines holds the end of the last group.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class VirtualBlockManager {
    private static final LeveledLog log = Logging.getLogger("sc.styledText.virtualBlockManager");
    private final List groups = new ArrayList();
    private final Map groupByBlock = new HashMap();
    private int totalLines;

    public int getTotalLines() {
        return this.totalLines;
    }

    /**
     * Returns the block group associated with the provided node.
     */
    public BlockGroup getGroup(ChangeNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        return (BlockGroup) this.groupByBlock.get(node);
    }

    /**
     * Linear scan that returns the first group whose range contains the line, or null when none
     * does.
     */
    public BlockGroup findGroup(int line) {
        Iterator iterator = this.groups.iterator();

        BlockGroup group;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            group = (BlockGroup) iterator.next();
        } while (!group.getRange().contains(line));

        return group;
    }

    /**
     * Rebuilds the block group mapping for the provided blocks.
     */
    public void rebuild(Iterator blocks,
                        List views) {
        if (blocks == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (views == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        this.groups.clear();
        this.groupByBlock.clear();
        this.totalLines = 0;
        List indexes = new ArrayList();

        for (Iterator viewIterator = views.iterator(); viewIterator.hasNext(); ) {
            NavigableTreeView view = (NavigableTreeView) viewIterator.next();
            RowIndex index = view.getRowIndex();
            // If any view has an empty row index, rebuild stops with no groups and totalLines at
            // 0.
            if (index.isEmpty()) {
                return;
            }
            indexes.add(index);
        }

        int[] rows = new int[views.size()];

        int i;
        // rows holds, for each view, the last y position used so far; starting at -1 makes the
        // first span begin at 0.
        for (i = 0; i < rows.length; rows[i++] = -1) {
        }

        i = -1;

        while (blocks.hasNext()) {
            ChangeNode[] nodes = (ChangeNode[]) blocks.next();
            List ranges = new ArrayList();
            int lineDelta = 0;

            for (int nodeIndex = 0; nodeIndex < nodes.length; ++nodeIndex) {
                NavigableTreeView view = (NavigableTreeView) views.get(nodeIndex);
                RowIndex index = (RowIndex) indexes.get(nodeIndex);
                ChangeNode node = nodes[nodeIndex];
                Integer startRow = index.getStartRow(node);
                Integer endRow = index.getEndRow(node);
                if (startRow == null || endRow == null) {
                    // A node missing from its view's index stops rebuild; the groups built so far
                    // stay, and totalLines remains 0.
                    return;
                }

                int startValue = startRow;
                int endValue = endRow;
                int start = rows[nodeIndex] + 1;
                int end;
                if (startValue < endValue) {
                    // The span ends at the bottom of the node's last row. Example: a last row at y
                    // 20 with height 20 gives end 20 + 20 - 1 = 39.
                    end = view.getLineY(endValue - 1, false) + view.getLineHeightPx(endValue - 1, true) - 1;
                    if (end < start) {
                        log.error("to < from");
                        log.error("to=" + end);
                        log.error("from=" + start);
                        log.error("realTos=" + Arrays.toString(rows) + "\n");
                        log.error("realRanges=" + ranges);
                        log.error("i=" + nodeIndex);
                        end = start;
                    }
                } else {
                    // A node with no rows gets an empty span (end = start - 1), so that view's
                    // next span starts at the same position.
                    end = start - 1;
                }

                rows[nodeIndex] = end;
                // Math.max keeps the stored range's end from falling below its start.
                ranges.add(new LineRange(start, Math.max(start, end)));
                lineDelta = Math.max(lineDelta, end - start);
            }

            int groupStart = i + 1;
            // Example: if the previous group ended at 39 and the tallest span delta is 9, this
            // group covers 40..49 and i becomes 49.
            i = groupStart + lineDelta;
            BlockGroup group = new BlockGroup(new LineRange(groupStart, i), ranges);
            this.groups.add(group);
            ChangeNode[] blocksInGroup = nodes;
            int nodeCount = nodes.length;

            for (int blockIndex = 0; blockIndex < nodeCount; ++blockIndex) {
                ChangeNode node = blocksInGroup[blockIndex];
                this.groupByBlock.put(node, group);
            }
        }

        this.totalLines = i;
    }
}
