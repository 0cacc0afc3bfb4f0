package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three-pane view of the three-way merge: the left text, the merge result in the middle
 * (loaded from the base) and the right text. Both sides are diffed against the base
 * ({@link BlockBuilder}) and lined up in chunks ({@link ChunkAligner}): a chunk changed on one
 * side only is taken into the result by Auto-Merge, a chunk changed on both sides is a conflict
 * and stays marked until the left or the right side is taken for it.
 */
final class MergeDiffView implements MergeLayoutModel {
    final CompareView view;
    Composite root;
    MergeTextPane leftPane;
    MergeTextPane centerPane;
    MergeTextPane rightPane;
    // the connectors between the left pane and the result, and between the result and the right pane
    ConnectorCanvas leftDiffEditor;
    ConnectorCanvas rightDiffEditor;
    ChangeBlockBuilder leftConnector;
    ChangeBlockBuilder rightConnector;
    ActiveViewerTracker activePaneTracker;
    final List rangeListeners = new ArrayList();
    Font ownedResource;
    boolean firstLoad = true;
    private final ListenerSource settings;
    private MergeModel model;
    private DiffColorScheme colors;
    private ColorCache colorCache;
    private final List paneListeners = new ArrayList();
    private final List layoutActions = new ArrayList();
    private MergeLayout layout = MergeLayout.leftMergeRight;
    private SyncOptions options = SyncOptions.DEFAULT;
    private boolean scrollSync = true;
    private boolean syncing;
    // the top lines of the left, the center and the right pane as last synchronized
    private int[] lastTops = {-1, -1, -1};

    private List leftLines = Collections.EMPTY_LIST;
    private List baseLines = Collections.EMPTY_LIST;
    private List rightLines = Collections.EMPTY_LIST;
    // the chunks changed against the base; per chunk its current lines in the result and whether a side was taken
    private List chunks = Collections.EMPTY_LIST;
    private List[] contents = new List[0];
    private boolean[] resolved = new boolean[0];
    // the base lines between the chunks, as they stand in the result (gaps[i] precedes chunk i)
    private List[] gaps = new List[]{new ArrayList()};
    // the center node of each chunk
    private ChangeNode[] chunkNodes = new ChangeNode[0];

    // the actions attach to the view before its panes are created (see createControl)
    MergeDiffView(@NotNull HasPanelSource view, @NotNull ListenerSource settings) {
        this.view = view;
        this.settings = settings;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Display display = parent.getDisplay();
        colors = view.createControl(display);
        colorCache = ColorCache.create(view.getActionBar(), display);
        final SmartEditSettings editSettings = view.getPane();

        root = new Composite(parent, SWT.NONE);
        final DefaultSyntaxSettings leftIndex = new DefaultSyntaxSettings();
        final DefaultSyntaxSettings centerIndex = new DefaultSyntaxSettings();
        final DefaultSyntaxSettings rightIndex = new DefaultSyntaxSettings();
        // the lines a side added against the base show as added
        leftPane = new MergeTextPane(root, new MergeColorProvider(true, leftIndex, colors), editSettings, leftIndex, colors, colorCache);
        leftDiffEditor = new ConnectorCanvas(colors, root);
        centerPane = new MergeTextPane(root, new MergeColorProvider(true, centerIndex, colors), editSettings, centerIndex, colors, colorCache);
        rightDiffEditor = new ConnectorCanvas(colors, root);
        rightPane = new MergeTextPane(root, new MergeColorProvider(true, rightIndex, colors), editSettings, rightIndex, colors, colorCache);
        final MergeColors mergeColors = new MergeColors(colors);
        leftConnector = new LeftMergeAction(this, mergeColors, null);
        rightConnector = new RightMergeAction(this, mergeColors, null);
        // MergeModel names the right side "base" and the center "right"
        model = new MergeModel(leftPane, rightPane, centerPane);
        activePaneTracker = new PaneSet(this, centerPane, leftPane, rightPane);
        for (MergeTextPane pane : new MergeTextPane[]{leftPane, centerPane, rightPane}) {
            pane.getTextWidget().addListener(SWT.Paint, event -> syncScroll(pane));
            pane.addPaintListener(new ChangeForwarder(this));
        }
        // the connectors follow their panes as they scroll or change
        leftPane.getTextWidget().addListener(SWT.Paint, new LeftResizeListener(this));
        centerPane.getTextWidget().addListener(SWT.Paint, new LeftResizeListener(this));
        centerPane.getTextWidget().addListener(SWT.Paint, new RightResizeListener(this));
        rightPane.getTextWidget().addListener(SWT.Paint, new RightResizeListener(this));
        applyLayout();

        root.addListener(SWT.Dispose, event -> {
            colorCache.disposeColors();
            view.removePane(this);
            if (ownedResource != null) {
                ownedResource.dispose();
            }
        });
        view.addPane(this);
        if (settings instanceof CompareEditorSettings) {
            scrollSync = ((CompareEditorSettings) settings).getUnifiedScrollBarFlag().getValue();
        }
        settings.addViewListener(this);
        return root;
    }

    @NotNull
    public Control getControl() {
        return root;
    }

    @NotNull
    public TextLinesSource getLeftSource() {
        return new LeftStateSupplier(this);
    }

    // the right text (MergeSession calls the right side "base")
    @NotNull
    public TextLinesSource getBaseSource() {
        return new CenterStateSupplier(this);
    }

    // the merge result (MergeSession calls the middle "right")
    @NotNull
    public TextLinesSource getRightSource() {
        return new RightStateSupplier(this);
    }

    /**
     * Shows the texts of data (left, base as the merge result, right), merges them and then runs onMerged.
     */
    public void apply(@NotNull MergeData data, boolean keepPosition, @NotNull Action3 onMerged) {
        final int top = centerPane.getTopLine();
        leftLines = linesOf(data.getLeftItems());
        baseLines = linesOf(data.getBaseItems());
        rightLines = linesOf(data.getRightItems());
        centerPane.addChangeListener(new RunAfterCompletion(this, onMerged::execute));
        merge(true);
        if (keepPosition && !firstLoad) {
            centerPane.setTopLine(Math.min(top, Math.max(0, centerPane.getLineCount() - 1)));
        }
        firstLoad = false;
        centerPane.fireChanged(true);
    }

    private static List listOf(@NotNull TextLines text) {
        final List lines = new ArrayList(text.size());
        for (int i = 0; i < text.size(); i++) {
            lines.add(text.getLine(i));
        }
        return lines;
    }

    private static List linesOf(@Nullable List items) {
        final List lines = new ArrayList();
        if (items != null) {
            for (Object item : items) {
                final String line = (String) item;
                lines.add(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line);
            }
        }
        return lines;
    }

    // diffs both sides against the base and shows the result with all chunks open; load: the texts are new
    private void merge(boolean load) {
        List aligned;
        try {
            aligned = ChunkAligner.alignRanges(diff(leftLines, baseLines), diff(rightLines, baseLines));
        } catch (ComparisonException e) {
            aligned = Collections.EMPTY_LIST;
        }
        chunks = aligned;
        contents = new List[chunks.size()];
        resolved = new boolean[chunks.size()];
        gaps = new List[chunks.size() + 1];
        int baseLine = 0;
        for (int i = 0; i < chunks.size(); i++) {
            final LineRange base = ((MergeChunk) chunks.get(i)).getBaseRange();
            gaps[i] = new ArrayList(baseLines.subList(baseLine, base.start));
            contents[i] = new ArrayList(baseLines.subList(base.start, base.end + 1));
            baseLine = base.end + 1;
        }
        gaps[chunks.size()] = new ArrayList(baseLines.subList(baseLine, baseLines.size()));
        showAll(load);
    }

    private List diff(@NotNull List side, @NotNull List base) throws ComparisonException {
        final RefCountedIdMap ids = new RefCountedIdMap();
        final String[] sideTexts = (String[]) side.toArray(new String[0]);
        final String[] baseTexts = (String[]) base.toArray(new String[0]);
        final boolean ignoreWhitespace = options.isScrollSync();
        final TextNormalizer normalizer = new TextNormalizer(ignoreWhitespace, ignoreWhitespace, options.isIgnoreCase());
        final int[] sideIds = new int[sideTexts.length];
        final int[] baseIds = new int[baseTexts.length];
        for (int i = 0; i < sideTexts.length; i++) {
            sideIds[i] = ids.acquireId(normalizer.normalize(sideTexts[i]));
        }
        for (int i = 0; i < baseTexts.length; i++) {
            baseIds[i] = ids.acquireId(normalizer.normalize(baseTexts[i]));
        }
        return new BlockBuilder(new TextDiffSource(sideIds, baseIds, sideTexts, baseTexts), normalizer, () -> { }).getBlocks();
    }

    private static List sideLines(@NotNull List lines, @NotNull LineRange range) {
        return lines.subList(range.start, range.end + 1);
    }

    private boolean isConflict(int index) {
        final MergeChunk chunk = (MergeChunk) chunks.get(index);
        return chunk.isLeftChanged() && chunk.isRightChanged()
            && !sideLines(leftLines, chunk.getLeftRange()).equals(sideLines(rightLines, chunk.getRightRange()));
    }

    // the lines a chunk changed on one side only takes into the result
    private List changedLines(int index) {
        final MergeChunk chunk = (MergeChunk) chunks.get(index);
        return chunk.isLeftChanged() ? sideLines(leftLines, chunk.getLeftRange()) : sideLines(rightLines, chunk.getRightRange());
    }

    private static DiffStatus sideStatus(boolean changed, @NotNull LineRange side, @NotNull LineRange base) {
        if (!changed) {
            return DiffStatus.EQUAL;
        }
        if (base.end < base.start) {
            return DiffStatus.ADDED;
        }
        if (side.end < side.start) {
            return DiffStatus.REMOVED;
        }
        return DiffStatus.CHANGED;
    }

    // puts the three texts into the panes, each line with the block it belongs to; unless the texts are
    // loaded, the result changes as an edit (to be saved) and the side panes keep their text
    private void showAll(boolean load) {
        final List leftRows = new ArrayList();
        final List centerRows = new ArrayList();
        final List rightRows = new ArrayList();
        final List centerText = new ArrayList();
        model.getLeftNode().clear();
        model.getBaseNode().clear();
        model.getRightNode().clear();
        chunkNodes = new ChangeNode[chunks.size()];
        int leftLine = 0;
        int rightLine = 0;
        for (int i = 0; i <= chunks.size(); i++) {
            final MergeChunk chunk = i < chunks.size() ? (MergeChunk) chunks.get(i) : null;
            final int leftEnd = chunk != null ? chunk.getLeftRange().start : leftLines.size();
            final int rightEnd = chunk != null ? chunk.getRightRange().start : rightLines.size();
            addBlock(DiffStatus.EQUAL, DiffStatus.EQUAL, DiffStatus.EQUAL, leftEnd - leftLine, gaps[i], rightEnd - rightLine, leftRows, centerRows, centerText, rightRows);
            if (chunk == null) {
                break;
            }
            final boolean conflict = isConflict(i);
            final LineRange base = chunk.getBaseRange();
            final DiffStatus leftStatus = resolved[i] ? DiffStatus.EQUAL : conflict ? DiffStatus.CONFLICTED : sideStatus(chunk.isLeftChanged(), chunk.getLeftRange(), base);
            final DiffStatus rightStatus = resolved[i] ? DiffStatus.EQUAL : conflict ? DiffStatus.CONFLICTED : sideStatus(chunk.isRightChanged(), chunk.getRightRange(), base);
            final DiffStatus centerStatus = resolved[i] ? DiffStatus.EQUAL : conflict ? DiffStatus.CONFLICTED : DiffStatus.CHANGED;
            chunkNodes[i] = addBlock(leftStatus, centerStatus, rightStatus, chunk.getLeftRange().end + 1 - chunk.getLeftRange().start, contents[i], chunk.getRightRange().end + 1 - chunk.getRightRange().start, leftRows, centerRows, centerText, rightRows);
            leftLine = chunk.getLeftRange().end + 1;
            rightLine = chunk.getRightRange().end + 1;
        }
        syncing = true;
        try {
            if (load) {
                show(leftPane, leftLines, leftRows);
                show(centerPane, centerText, centerRows);
                show(rightPane, rightLines, rightRows);
            } else {
                edit(centerPane, centerText);
                setRows(leftPane, leftRows);
                setRows(centerPane, centerRows);
                setRows(rightPane, rightRows);
            }
        } finally {
            syncing = false;
        }
        updateActionStates();
    }

    private ChangeNode addBlock(DiffStatus leftStatus, DiffStatus centerStatus, DiffStatus rightStatus, int leftCount, List centerLines, int rightCount, List leftRows, List centerRows, List centerText, List rightRows) {
        final MergeNode left = new MergeNode(model.getLeftNode(), leftStatus);
        final MergeNode right = new MergeNode(model.getBaseNode(), rightStatus);
        final DiffNode center = new DiffNode(model.getRightNode(), centerStatus);
        left.setParent(center);
        right.setParent(center);
        center.setDiffs(left, right);
        for (int i = 0; i < leftCount; i++) {
            leftRows.add(new ConflictEntry(left));
        }
        for (int i = 0; i < centerLines.size(); i++) {
            centerRows.add(new ConflictEntry(center));
        }
        centerText.addAll(centerLines);
        for (int i = 0; i < rightCount; i++) {
            rightRows.add(new ConflictEntry(right));
        }
        return center;
    }

    private static void show(@NotNull MergeTextPane pane, @NotNull List lines, @NotNull List rows) {
        final int top = pane.getTopLine();
        pane.setLines(lines, rows, null);
        pane.getRowIndex().rebuild();
        // the line styles, and the line numbers as high as the new text
        pane.customRefresh(false);
        pane.setTopLine(Math.min(top, Math.max(0, pane.getLineCount() - 1)));
    }

    // replaces the lines of the result that differ from text
    private static void edit(@NotNull MergeTextPane pane, @NotNull List text) {
        final List old = listOf(TextLines.fromProvider(pane));
        int start = 0;
        while (start < old.size() && start < text.size() && old.get(start).equals(text.get(start))) {
            start++;
        }
        int end = 0;
        while (end < old.size() - start && end < text.size() - start && old.get(old.size() - 1 - end).equals(text.get(text.size() - 1 - end))) {
            end++;
        }
        if (start == old.size() && start == text.size()) {
            return;
        }
        pane.replaceLines(start, old.size() - end, (String[]) text.subList(start, text.size() - end).toArray(new String[0]));
    }

    private static void setRows(@NotNull MergeTextPane pane, @NotNull List rows) {
        if (pane.lineObjects.size() != rows.size()) {
            return;
        }
        pane.lineObjects.clear();
        pane.lineObjects.addAll(rows);
        pane.getRowIndex().rebuild();
        pane.refreshAllLines();
        pane.getTextWidget().redraw();
    }

    // takes what was typed into the result back into the chunks, as long as the line count still fits
    private void readResult() {
        int expected = 0;
        for (int i = 0; i < gaps.length; i++) {
            expected += gaps[i].size() + (i < contents.length ? contents[i].size() : 0);
        }
        final TextLines text = TextLines.fromProvider(centerPane);
        if (text.size() != expected) {
            return;
        }
        int line = 0;
        for (int i = 0; i < gaps.length; i++) {
            for (int j = 0; j < gaps[i].size(); j++) {
                gaps[i].set(j, text.getLine(line++));
            }
            if (i < contents.length) {
                for (int j = 0; j < contents[i].size(); j++) {
                    contents[i].set(j, text.getLine(line++));
                }
            }
        }
    }

    // the chunk of the block under the caret of the active pane, or -1
    private int currentChunk() {
        if (activePaneTracker == null) {
            return -1;
        }
        final NavigableTreeView pane = activePaneTracker.getActive();
        final RowNode row = (RowNode) pane.getRow(pane.getCaretLine());
        if (row == null) {
            return -1;
        }
        ChangeNode node = (ChangeNode) row.getValue();
        if (node instanceof MergeNode) {
            node = ((MergeNode) node).getParent();
        }
        for (int i = 0; i < chunkNodes.length; i++) {
            if (chunkNodes[i] == node) {
                return i;
            }
        }
        return -1;
    }

    private void take(int index, @NotNull List lines) {
        contents[index] = new ArrayList(lines);
        resolved[index] = true;
    }

    /**
     * The merge result as it stands in the middle pane.
     */
    @NotNull
    public TextLines getResult() {
        return TextLines.fromProvider(centerPane);
    }

    // MergeLayoutModel

    @Override
    public void register(@NotNull LayoutSelectAction action) {
        layoutActions.add(action);
    }

    @Override
    public void setLayout(@NotNull MergeLayout layout) {
        this.layout = layout;
        applyLayout();
        for (Iterator it = layoutActions.iterator(); it.hasNext();) {
            ((LayoutSelectAction) it.next()).updateChecked();
        }
    }

    @NotNull
    @Override
    public MergeLayout getLayout() {
        return layout;
    }

    // left and right beside the result, or only one of them, or both above the result
    private void applyLayout() {
        if (root == null) {
            return;
        }
        final boolean showLeft = layout != MergeLayout.mergeRight;
        final boolean showRight = layout != MergeLayout.leftMerge;
        final boolean below = layout == MergeLayout.leftRightMerge;
        final GridLayout gridLayout = new GridLayout(below ? 2 : (showLeft && showRight ? 5 : 3), false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 0;
        root.setLayout(gridLayout);
        if (below) {
            rightPane.getControl().moveBelow(leftPane.getControl());
            centerPane.getControl().moveBelow(rightPane.getControl());
        } else {
            leftDiffEditor.moveBelow(leftPane.getControl());
            centerPane.getControl().moveBelow(leftDiffEditor);
            rightDiffEditor.moveBelow(centerPane.getControl());
            rightPane.getControl().moveBelow(rightDiffEditor);
        }
        leftPane.getControl().setLayoutData(paneData(showLeft, 1));
        rightPane.getControl().setLayoutData(paneData(showRight, 1));
        centerPane.getControl().setLayoutData(paneData(true, below ? 2 : 1));
        leftDiffEditor.setLayoutData(connectorData(showLeft && !below));
        rightDiffEditor.setLayoutData(connectorData(showRight && !below));
        leftPane.getControl().setVisible(showLeft);
        rightPane.getControl().setVisible(showRight);
        leftDiffEditor.setVisible(showLeft && !below);
        rightDiffEditor.setVisible(showRight && !below);
        root.layout(true, true);
        leftConnector.refresh();
        rightConnector.refresh();
    }

    // the panes share the width equally, whatever their text
    private static GridData paneData(boolean visible, int span) {
        final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, span, 1);
        data.widthHint = 0;
        data.exclude = !visible;
        return data;
    }

    private static GridData connectorData(boolean visible) {
        final GridData data = new GridData(SWT.FILL, SWT.FILL, false, true);
        data.widthHint = 40;
        data.exclude = !visible;
        return data;
    }

    @Override
    public boolean isOptionEnabled(boolean left) {
        final int index = currentChunk();
        if (index < 0 || resolved[index]) {
            return false;
        }
        final MergeChunk chunk = (MergeChunk) chunks.get(index);
        return isConflict(index) || (left ? chunk.isLeftChanged() : chunk.isRightChanged());
    }

    // takes the left or the right side for the chunk under the caret
    @Override
    public void setOption(boolean left) {
        final int index = currentChunk();
        if (index < 0) {
            return;
        }
        readResult();
        final MergeChunk chunk = (MergeChunk) chunks.get(index);
        take(index, left ? sideLines(leftLines, chunk.getLeftRange()) : sideLines(rightLines, chunk.getRightRange()));
        showAll(false);
    }

    @Override
    public boolean canAutoMerge() {
        for (int i = 0; i < chunks.size(); i++) {
            if (!resolved[i] && !isConflict(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void autoMerge() {
        readResult();
        for (int i = 0; i < chunks.size(); i++) {
            if (!resolved[i] && !isConflict(i)) {
                take(i, changedLines(i));
            }
        }
        showAll(false);
    }

    /**
     * Whether a conflict has not yet been resolved by taking a side.
     */
    public boolean hasConflicts() {
        for (int i = 0; i < chunks.size(); i++) {
            if (!resolved[i] && isConflict(i)) {
                return true;
            }
        }
        return false;
    }

    void updateActionStates() {
        for (Iterator it = paneListeners.iterator(); it.hasNext();) {
            ((EditorPaneListener) it.next()).onPaneChanged(this);
        }
    }

    // synchronized scrolling: shows the blocks of the other panes that belong to the top line of source
    void syncScroll(@NotNull MergeTextPane source) {
        final int top = source.getTopLine();
        if (syncing || !scrollSync || top == lastTops[source == leftPane ? 0 : source == centerPane ? 1 : 2]) {
            return;
        }
        final RowNode row = (RowNode) source.getRow(top);
        if (row == null) {
            return;
        }
        final ChangeNode node = (ChangeNode) row.getValue();
        final DiffNode center = node instanceof MergeNode ? ((MergeNode) node).getParent() : (DiffNode) node;
        final Integer start = source.getRowIndex().getStartRow(node);
        if (start == null) {
            return;
        }
        syncing = true;
        try {
            align(leftPane, source, center.getLeftDiff(), top - start);
            align(centerPane, source, center, top - start);
            align(rightPane, source, center.getRightDiff(), top - start);
        } finally {
            syncing = false;
        }
        lastTops = new int[]{leftPane.getTopLine(), centerPane.getTopLine(), rightPane.getTopLine()};
    }

    private static void align(@NotNull MergeTextPane target, @NotNull MergeTextPane source, @NotNull ChangeNode node, int offset) {
        if (target == source) {
            return;
        }
        final Integer start = target.getRowIndex().getStartRow(node);
        if (start == null) {
            return;
        }
        final int line = start + Math.min(offset, Math.max(0, target.getRowIndex().getSpan(node) - 1));
        if (target.getTopLine() != line) {
            target.setTopPixel(target.getTextWidget().getTopPixel() + target.getTextWidget().getLinePixel(line));
        }
    }

    // ViewListener / EditorPane

    @Override
    public void setItems(@NotNull SyncOptions options) {
        final boolean changed = options.isScrollSync() != this.options.isScrollSync() || options.isIgnoreCase() != this.options.isIgnoreCase();
        this.options = options;
        if (changed && !chunks.isEmpty()) {
            refresh();
        }
    }

    // switches synchronized scrolling on or off
    @Override
    public void setVisible(boolean visible) {
        scrollSync = visible;
        if (visible) {
            syncScroll((MergeTextPane) activePaneTracker.getActive());
        }
    }

    /**
     * Merges the texts again (with the current options); the result keeps the sides already taken only
     * where the chunks stay the same, so this starts from the current texts of the side panes.
     */
    @Override
    public void refresh() {
        readResult();
        final boolean[] wasResolved = resolved;
        final List[] wasContents = contents;
        final List wasChunks = chunks;
        leftLines = listOf(TextLines.fromProvider(leftPane));
        rightLines = listOf(TextLines.fromProvider(rightPane));
        merge(false);
        for (int i = 0; i < chunks.size(); i++) {
            for (int old = 0; old < wasChunks.size(); old++) {
                if (wasResolved[old] && wasChunks.get(old).toString().equals(chunks.get(i).toString())) {
                    take(i, wasContents[old]);
                }
            }
        }
        showAll(false);
        centerPane.fireChanged(false);
    }

    @Override
    public void setModel(@NotNull FontProvider model) {
        final Font font = model.getFont(root.getDisplay());
        leftPane.setFont(font);
        centerPane.setFont(font);
        rightPane.setFont(font);
        if (ownedResource != null && ownedResource != font) {
            ownedResource.dispose();
        }
        ownedResource = font;
    }

    // TextViewSettings passes the tab size here
    @Override
    public void setScrollPosition(int tabSize) {
        leftPane.setTabSize(tabSize);
        centerPane.setTabSize(tabSize);
        rightPane.setTabSize(tabSize);
    }

    // TextViewSettings passes the whitespace mode here; the panes show whitespace as they are set up
    @Override
    public void setCaretOffset(int caretOffset) {
    }

    // TextViewSettings passes the line number setting here; the merge panes always show line numbers
    @Override
    public void setReadOnly(boolean readOnly) {
    }

    @Override
    public void refreshPane() {
        if (root == null) {
            return;
        }
        leftPane.refreshStyle();
        centerPane.refreshStyle();
        rightPane.refreshStyle();
    }

    @Override
    public EditorView getEditor() {
        if (activePaneTracker == null) {
            return null;
        }
        final NavigableTreeView pane = activePaneTracker.getActive();
        return pane.isEnabled() ? pane : null;
    }

    @Override
    public void setListener(@NotNull EditorPaneListener listener) {
        paneListeners.add(listener);
    }

    public void setEditable(boolean editable) {
        if (root == null) {
            return;
        }
        leftPane.setEditable(editable);
        centerPane.setEditable(editable);
        rightPane.setEditable(editable);
        updateActionStates();
    }
}
