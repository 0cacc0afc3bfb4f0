/*
 * Turns matched change nodes of a left and a right pane into colored blocks for a connector
 * canvas. refresh first gathers pairs: collectNodes takes the nodes on each pane's visible rows
 * plus their index neighbours, and collectPairs matches each node to the other side through the
 * abstract find methods. Each pair's row range is then mapped to canvas y coordinates by toY and
 * wrapped in two SideRange objects and a ColoredBlock, and the full list goes to the canvas.
 * Subclasses supply the canvas, panes, colors and matching.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

public abstract class ChangeBlockBuilder {
    private final String name;

    protected ChangeBlockBuilder(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.name = name;
    }

    protected abstract ConnectorCanvas getEditor();

    protected abstract Color getAddedColor(Scrollable scrollable);

    protected abstract Color getRemovedColor(Scrollable scrollable);

    protected abstract NavigableTreeView getLeftPane();

    protected abstract NavigableTreeView getRightPane();

    protected abstract ChangeNode findLeftMatch(ChangeNode node);

    protected abstract ChangeNode findRightMatch(ChangeNode node);

    public final void refresh() {
        ConnectorCanvas canvas = this.getEditor();
        // Nothing is rebuilt while the canvas is missing, disposed or hidden; setDiffs is not
        // called, so this call leaves the canvas as it was.
        if (canvas == null || canvas.isDisposed() || !canvas.isVisible()) {
            return;
        }
        NavigableTreeView leftPane = this.getLeftPane();
        NavigableTreeView rightPane = this.getRightPane();
        RowIndex leftIndex = leftPane.getRowIndex();
        RowIndex rightIndex = rightPane.getRowIndex();
        boolean leftActive = leftPane.isLoaded();
        boolean rightActive = rightPane.isLoaded();
        boolean isLeftSelectable = leftPane.getSelectionMode() != SelectionGranularity.NONE;
        boolean isRightSelectable = rightPane.getSelectionMode() != SelectionGranularity.NONE;
        // Keyed by left node, so a pair found from both panes is stored once; the right-pane pass
        // runs second and wins if a left node was matched to different right nodes.
        Map pairs = this.collectPairs();
        List<ColoredBlock> blocks = new ArrayList<ColoredBlock>(pairs.size());
        for (Map.Entry entry : (Set<Map.Entry>) pairs.entrySet()) {
            ChangeNode leftNode = (ChangeNode) entry.getKey();
            Integer leftStart = leftIndex.getStartRow(leftNode);
            Integer leftEnd = leftIndex.getEndRow(leftNode);
            // A node with no start or end row in its pane's index is left out and gets no block.
            if (leftStart == null || leftEnd == null) continue;
            ChangeNode rightNode = (ChangeNode) entry.getValue();
            Integer rightStart = rightIndex.getStartRow(rightNode);
            Integer rightEnd = rightIndex.getEndRow(rightNode);
            if (rightStart == null || rightEnd == null) continue;
            int leftTop = this.toY(leftPane, leftStart);
            // Bottom edges are one pixel above the y that toY gives for the end row.
            int leftBottom = this.toY(leftPane, leftEnd) - 1;
            int rightTop = this.toY(rightPane, rightStart);
            int rightBottom = this.toY(rightPane, rightEnd) - 1;
            // A side counts as marked when its node's color reports canScrollUp or the row index
            // reports the node visible.
            boolean leftMarked = leftNode.getColor().canScrollUp() || leftIndex.isVisible(leftNode);
            boolean rightMarked = rightNode.getColor().canScrollUp() || rightIndex.isVisible(rightNode);
            // The flags cross sides. Example: left pane loaded and selectable, right pane not
            // loaded, right node marked: only fromLeftMarked is true, so the left range gets
            // (false, true) and the right range (false, false).
            boolean fromRightUnmarked = rightActive && isRightSelectable && !leftMarked;
            boolean fromLeftUnmarked = leftActive && isLeftSelectable && !rightMarked;
            boolean fromLeftMarked = leftActive && isLeftSelectable && rightMarked;
            boolean fromRightMarked = rightActive && isRightSelectable && leftMarked;
            SideRange leftRange = new SideRange(fromRightUnmarked, fromLeftMarked, leftTop, leftBottom, leftNode);
            SideRange rightRange = new SideRange(fromLeftUnmarked, fromRightMarked, rightTop, rightBottom, rightNode);
            // Both colors are chosen from the right node's Scrollable only.
            Scrollable scrollable = rightNode.getColor();
            Color addedColor = this.getAddedColor(scrollable);
            Color removedColor = this.getRemovedColor(scrollable);
            Assertions.checkNotNull(addedColor);
            Assertions.checkNotNull(removedColor);
            ColoredBlock block = new ColoredBlock(addedColor, removedColor, leftRange, rightRange);
            blocks.add(block);
        }
        canvas.setDiffs(blocks);
    }

    /**
     * Finds the y of a line inside the pane's text widget with getLineY(line, true), then maps the
     * point (0, y) from widget to canvas coordinates through the Display; only the y part is kept.
     */
    private int toY(SyntaxTextView view, Integer line) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (line == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        int y = view.getLineY(line.intValue(), true);
        ConnectorCanvas canvas = this.getEditor();
        return canvas.getDisplay().map(view.getTextWidget(), canvas, new Point(0, y)).y;
    }

    /**
     * Pairs come from the left pane's nodes and then from the right pane's nodes; a pair is
     * skipped when either node's color reports canScrollDown. The find results are dereferenced at
     * once, so a find method must not return null.
     */
    private Map collectPairs() {
        HashMap<ChangeNode, ChangeNode> pairs = new HashMap<ChangeNode, ChangeNode>();
        for (ChangeNode leftNode : (Collection<ChangeNode>) this.collectNodes(this.getLeftPane())) {
            if (leftNode.getColor().canScrollDown()) continue;
            ChangeNode rightNode = this.findRightMatch(leftNode);
            if (rightNode.getColor().canScrollDown()) continue;
            pairs.put(leftNode, rightNode);
        }
        for (ChangeNode rightNode : (Collection<ChangeNode>) this.collectNodes(this.getRightPane())) {
            if (rightNode.getColor().canScrollDown()) continue;
            ChangeNode leftNode = this.findLeftMatch(rightNode);
            if (leftNode.getColor().canScrollDown()) continue;
            pairs.put(leftNode, rightNode);
        }
        if (pairs == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return pairs;
    }

    /**
     * Collects the nodes of the pane's visible rows plus each one's previous and next node from
     * the row index, without duplicates and in first-seen order. Example: rows holding B and C,
     * with A before B and D after C, give A, B, C, D.
     */
    private Collection collectNodes(NavigableTreeView pane) {
        if (pane == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RowIndex rowIndex = pane.getRowIndex();
        Collection rows = pane.getVisibleLines();
        LinkedHashSet<ChangeNode> nodes = new LinkedHashSet<ChangeNode>(rows.size());
        for (RowNode row : (Collection<RowNode>) rows) {
            ChangeNode node = (ChangeNode) row.getValue();
            ChangeNode previous = rowIndex.findPrevious(node);
            ChangeNode next = rowIndex.findNext(node);
            if (previous != null) {
                nodes.add(previous);
            }
            nodes.add(node);
            if (next != null) {
                nodes.add(next);
            }
        }
        if (nodes == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return nodes;
    }

    @Override
    public String toString() {
        return ChangeBlockBuilder.class.getSimpleName() + " (" + this.name + ")";
    }
}
