/*
 * Holds the three panels of a three-way merge, with a line list and a syntax component for each.
 * The left and base nodes are linked under the right node, whose diffs are those two, once in the
 * constructor and again on every setContents call. setContents records which inputs were given and
 * loads each panel through bind.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeModel {

    private final MergePanel leftView;
    private final MergePanel baseView;
    private final MergePanel rightView;

    private final SyncLineList leftDocument;
    private final SyncLineList baseDocument;
    private final SyncLineList rightDocument;

    private final SyntaxComponent leftNode;
    private final SyntaxComponent baseNode;
    private final SyntaxComponent rightNode;

    /**
     * True when the matching input passed to the last setContents call was non-null, even if it
     * was empty, and false until setContents is called.
     */
    private boolean hasLeftChanges;
    private boolean hasBaseChanges;
    private boolean hasRightChanges;

    public MergeModel(@NotNull MergePanel leftPanel, @NotNull MergePanel basePanel, @NotNull MergePanel rightPanel) {
        this.leftView = leftPanel;
        this.baseView = basePanel;
        this.rightView = rightPanel;

        leftDocument = new SyncLineList(leftPanel);
        baseDocument = new SyncLineList(basePanel);
        rightDocument = new SyncLineList(rightPanel);

        leftNode = new SyntaxComponent(this);
        baseNode = new SyntaxComponent(this);
        rightNode = new SyntaxComponent(this);

        final MergeNode leftMergeNode = new MergeNode(leftNode, DiffStatus.EQUAL);
        final MergeNode baseMergeNode = new MergeNode(baseNode, DiffStatus.EQUAL);
        final DiffNode rightMergeNode = new DiffNode(rightNode, DiffStatus.EQUAL);

        leftMergeNode.setParent(rightMergeNode);
        baseMergeNode.setParent(rightMergeNode);
        rightMergeNode.setDiffs(leftMergeNode, baseMergeNode);

        // One RefCountedIdMap is shared by all three appliers. Each applier applies its panel's
        // line data once now and then stays registered as that panel's line listener.
        final RefCountedIdMap pool = new RefCountedIdMap();
        final LineDataApplier leftAdapter = new LineDataApplier(pool, leftPanel);
        leftAdapter.applyLineData(leftPanel);
        leftPanel.addLineListener(leftAdapter);

        final LineDataApplier baseAdapter = new LineDataApplier(pool, basePanel);
        baseAdapter.applyLineData(basePanel);
        basePanel.addLineListener(baseAdapter);

        final LineDataApplier rightAdapter = new LineDataApplier(pool, rightPanel);
        rightAdapter.applyLineData(rightPanel);
        rightPanel.addLineListener(rightAdapter);
    }

    @NotNull
    public SyntaxComponent getLeftNode() {
        return leftNode;
    }

    public boolean isLeftChanged() {
        return hasLeftChanges;
    }

    @NotNull
    public SyntaxComponent getBaseNode() {
        return baseNode;
    }

    public boolean isBaseChanged() {
        return hasBaseChanges;
    }

    @NotNull
    public SyntaxComponent getRightNode() {
        return rightNode;
    }

    public boolean isRightChanged() {
        return hasRightChanges;
    }

    public void setContents(final List leftInput, final List baseInput, final List rightInput) {
        hasLeftChanges = leftInput != null;
        hasBaseChanges = baseInput != null;
        hasRightChanges = rightInput != null;

        // The components are cleared before new nodes are built over them. The locals below shadow
        // the fields of the same names, so this.leftNode and the like name the components.
        leftNode.clear();
        rightNode.clear();
        baseNode.clear();

        final DiffStatus defaultStatus = DiffStatus.EQUAL;
        final MergeNode leftNode = new MergeNode(this.leftNode, defaultStatus);
        final MergeNode baseNode = new MergeNode(this.baseNode, defaultStatus);
        final DiffNode rightNode = new DiffNode(this.rightNode, defaultStatus);

        leftNode.setParent(rightNode);
        baseNode.setParent(rightNode);
        rightNode.setDiffs(leftNode, baseNode);

        bind(leftNode, leftView, leftInput);
        bind(baseNode, baseView, baseInput);
        bind(rightNode, rightView, rightInput);
    }

    @NotNull
    public SyncLineList getLeftDocument() {
        return leftDocument;
    }

    @NotNull
    public SyncLineList getBaseDocument() {
        return baseDocument;
    }

    @NotNull
    public SyncLineList getRightDocument() {
        return rightDocument;
    }

    /**
     * True if any of the three panels reports a modification.
     */
    public boolean isModified() {
        return leftView.isModified()
               || baseView.isModified()
               || rightView.isModified();
    }

    private static void bind(@NotNull SyntaxComponentBase component, @NotNull MergePanel panel, final List lines) {
        // A null or empty input still shows one empty line with its own entry, and setLoaded is
        // true for an empty list but false for null.
        if (lines == null || lines.size() == 0) {
            panel.setLines(Collections.singletonList(""), Collections.singletonList(new ConflictEntry(component)), null);
            panel.setLoaded(lines != null);
            return;
        }

        panel.setLoaded(true);
        final List texts = new ArrayList(lines.size());
        final List nodes = new ArrayList(lines.size());

        final int count = lines.size();
        for (int i = 0; i < count; i++) {
            final String line = (String) lines.get(i);
            // Only one trailing newline is dropped: "a\n" becomes "a", while "a\r\n" becomes
            // "a\r". Every element must be a String or the cast fails.
            texts.add(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line);
            // Each line gets its own ConflictEntry on the same component, so the texts and nodes
            // lists stay the same length.
            nodes.add(new ConflictEntry(component));
        }

        panel.setLines(texts, nodes, null);
    }
}
