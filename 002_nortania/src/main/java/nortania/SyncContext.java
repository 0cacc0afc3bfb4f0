/*
 * Builds and drives a side-by-side text compare. The constructor fills a three-column grid: left
 * header, spacer and right header, then left pane, connector canvas and right pane, then an
 * optional status row across all three. update loads new texts into the DiffSession2 and starts
 * the DiffTask with the current options, while setChanges applies blocks computed elsewhere.
 * Scrolling one pane moves the other through the peer links between MirroredBlocks, and taking a
 * change over goes through the TwoPaneSyncHandler, after which both texts are compared again.
 * Subclasses call createHeaders at the end of their constructor.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two-pane text compare view: the left and the right text side by side, the
 * connector between them, the compare of both texts (re-run when a text or the
 * compare options change) and taking a change from one side to the other.
 * Subclasses provide the header controls above both panes.
 */
public abstract class SyncContext implements ViewListener {

    final CompareView view;
    final Composite root;
    final ComparePanelBase leftEditor;
    final ComparePanelBase rightEditor;
    final SyntaxTextView textView;
    final SyntaxTextView rightView;
    final ConnectorCanvas connector;
    final DiffSession2 session;
    final DiffTask compareJob;
    final ActiveViewerTracker activeEditor;
    final ApplyActionLabels applyLabels;
    final Label statusUpdater;
    final List rangeListeners = new ArrayList();
    private final ColorCache colorCache;
    private final DiffColorScheme colors;
    private final LeftRightHighlighter highlighter;
    private final TwoPaneSyncHandler syncHandler;
    private final List refreshables = new ArrayList();
    private final List paneListeners = new ArrayList();
    private final Composite leftHeader;
    private final Composite rightHeader;
    private final ListenerSource listenerSource;
    private final boolean showToolBar;
    /**
     * Last top line seen per pane, index 0 for left and 1 for right; -1 means none yet, so the
     * next check of that pane always counts as a move.
     */
    private final int[] lastTopLines = {-1, -1};
    /**
     * Whether syncScroll moves the other pane; when the listener source is a
     * CompareEditorSettings, it starts from that source's unified scroll bar flag.
     */
    private boolean scrollSync = true;
    /**
     * True while syncScroll is moving the target pane, so that the move does not lead back into a
     * sync from the target.
     */
    private boolean syncing;

    /**
     * The font last set by setModel; it is disposed once a different font replaces it.
     */
    Font ownedResource;
    /**
     * Left pane state captured by update when keepSelection is set, otherwise null.
     */
    Object pendingSelection;
    boolean selectionPending;
    /**
     * Set by update when the navigation mode asks to go to the first change.
     */
    boolean firstChangePending;
    boolean liveUpdate = true;
    /**
     * Options passed to each DiffTask start; replaced by setItems, or re-read by refresh when the
     * listener source is a CompareEditorSettings.
     */
    private SyncOptions options = SyncOptions.DEFAULT;
    /**
     * True while the panes are stacked rather than side by side; see setState.
     */
    private boolean leftOverRight;
    private SelectionGranularity leftSide = SelectionGranularity.NONE;
    private SelectionGranularity rightSide = SelectionGranularity.NONE;

    /**
     * Creates the children in grid order, because SWT places them in creation order. Row one holds
     * left header, spacer and right header; row two holds left pane, connector and right pane; row
     * three holds the status label. It then wires the compare session, the listeners and the
     * actions, and finally registers with the view and the listener source.
     */
    protected SyncContext(@NotNull Composite parent, boolean showToolBar, boolean showStatus, boolean showCenterControl, boolean linesVisible, boolean registerActions, @NotNull CompareView view, @NotNull FocusPolicyOwner focusPolicyOwner, @NotNull ListenerSource listenerSource) {
        this.view = view;
        this.listenerSource = listenerSource;
        final Display display = parent.getDisplay();
        this.colors = view.createControl(display);
        this.colorCache = ColorCache.create(view.getActionBar(), display);

        root = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        root.setLayout(layout);

        leftHeader = new Composite(root, SWT.NONE);
        leftHeader.setLayout(new org.eclipse.swt.layout.FillLayout());
        // This spacer fills the middle header cell above the connector; createHeaders later
        // reaches it as child 1 of root.
        new Label(root, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        rightHeader = new Composite(root, SWT.NONE);
        rightHeader.setLayout(new org.eclipse.swt.layout.FillLayout());
        this.showToolBar = showToolBar;

        // Each pane gets its own DiffLineIndex, shared by its color provider and the pane itself,
        // so coloring and row lookups use the same index.
        final DiffLineIndex leftIndex = new DiffLineIndex();
        final DiffLineIndex rightIndex = new DiffLineIndex();
        final SmartEditSettings editSettings = view.getPane();
        leftEditor = new TextPane(root, new DiffColorProvider(false, leftIndex, colors), editSettings, leftIndex, colors, colorCache);
        connector = new ConnectorCanvas(colors, root);
        rightEditor = new TextPane(root, new DiffColorProvider(true, rightIndex, colors), editSettings, rightIndex, colors, colorCache);
        textView = leftEditor;
        rightView = rightEditor;
        leftEditor.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridData connectorData = new GridData(SWT.FILL, SWT.FILL, false, true);
        // The connector has a fixed 40-pixel width hint and does not grab horizontal space; only
        // the two panes share the extra width.
        connectorData.widthHint = 40;
        connector.setLayoutData(connectorData);
        rightEditor.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // setCenterHidden sets exclude on the connector's GridData, so it has to run after that
        // GridData is assigned above.
        setCenterHidden(!showCenterControl);

        statusUpdater = new Label(root, SWT.NONE);
        // Spans all 3 columns. exclude together with setVisible(false) removes the whole row from
        // the layout when showStatus is false.
        final GridData statusData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        statusData.exclude = !showStatus;
        statusUpdater.setLayoutData(statusData);
        statusUpdater.setVisible(showStatus);

        session = new DiffSession2(leftEditor, rightEditor);
        session.setListener(new CountListener() {
            @Override
            public void onCounts(int added, int deleted, int changed) {
                // SWT throws when setText is called on a disposed label, hence the check. For
                // example, onCounts(2, 1, 3) shows "3 changed, 2 added, 1 removed".
                if (!statusUpdater.isDisposed()) {
                    statusUpdater.setText(changed + " changed, " + added + " added, " + deleted + " removed");
                }
            }
        });
        compareJob = new DiffTask(session, view.getSettingsPage());
        activeEditor = new RefreshAction(this, leftEditor, rightEditor);
        applyLabels = new LeftRightApplyLabels(this);
        highlighter = new LeftRightHighlighter(this, colors);
        syncHandler = new TwoPaneSyncHandler(leftEditor, rightEditor, activeEditor, focusPolicyOwner);
        connector.addClickListener(syncHandler);

        // Both panes get the same set of listeners. The paint listener on each text widget runs
        // syncScroll, so every repaint checks whether that pane's top line has moved.
        for (ComparePanelBase editor : new ComparePanelBase[]{leftEditor, rightEditor}) {
            editor.addScrollListener(new RefreshListener(this));
            editor.addLineListener(new ThrottledUpdater(this, editor));
            editor.addPaintListener(new ScrollListenerBroadcaster(this, editor));
            new ModificationWatcher(this, editor);
            editor.getTextWidget().addListener(SWT.Paint, event -> syncScroll(editor));
        }
        if (registerActions) {
            // the menu of a pane applies its changes to the other pane
            leftEditor.addStatusListener(new RightInnerLineAction(this, true, leftEditor, rightEditor, "Alt+Right"));
            leftEditor.addStatusListener(new RightBlockAction(this, leftEditor, rightEditor, this, true));
            rightEditor.addStatusListener(new LeftInnerLineAction(this, false, rightEditor, leftEditor, "Alt+Left"));
            rightEditor.addStatusListener(new LeftBlockAction(this, rightEditor, leftEditor, this, false));
        }
        leftEditor.addStatusListener(CopyMenuContributor.forPane(leftEditor));
        rightEditor.addStatusListener(CopyMenuContributor.forPane(rightEditor));

        // Registered on root, so the close handling runs when the whole compare view is disposed.
        root.addListener(SWT.Dispose, new CloseListener(this, colorCache, view));
        view.addPane(this);
        if (listenerSource instanceof CompareEditorSettings) {
            scrollSync = ((CompareEditorSettings) listenerSource).getUnifiedScrollBarFlag().getValue();
        }
        listenerSource.addViewListener(this);
    }

    /**
     * Creates the header controls above both panes; subclasses call it at the end of their constructor,
     * once the fields that createLeftControl/createRightControl use are set.
     */
    protected final void createHeaders() {
        // Either create method may return null. The header row stays only if the toolbar is shown
        // and at least one side supplied a control; for example, with the toolbar on, a null left
        // control and a non-null right control keep both cells, and the left cell stays empty.
        final Control leftControl = createLeftControl(leftHeader);
        final Control rightControl = createRightControl(rightHeader);
        final boolean headers = showToolBar && (leftControl != null || rightControl != null);
        // Both header cells share one visibility decision, and the spacer at child index 1 of root
        // is excluded with them, so a hidden header row collapses completely.
        leftHeader.setLayoutData(headerData(headers));
        rightHeader.setLayoutData(headerData(headers));
        ((GridData) root.getChildren()[1].getLayoutData()).exclude = !headers;
    }

    private static GridData headerData(boolean visible) {
        final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.exclude = !visible;
        return data;
    }

    protected abstract Control createLeftControl(@NotNull Composite parent);

    protected abstract Control createRightControl(@NotNull Composite parent);

    @NotNull
    public Control getControl() {
        return root;
    }

    @Nullable
    public Control getAnchor() {
        return connector.isVisible() ? connector : root;
    }

    public void setPreferredSize(@NotNull Point size) {
        // Splits the requested width evenly by integer division. For example, 801x400 gives each
        // pane a widthHint of 400 and only the left pane a heightHint of 400, which then sets the
        // height of that grid row.
        final GridData data = (GridData) leftEditor.getControl().getLayoutData();
        data.widthHint = size.x / 2;
        data.heightHint = size.y;
        ((GridData) rightEditor.getControl().getLayoutData()).widthHint = size.x / 2;
    }

    public boolean isLeftActive() {
        // Any active pane other than the right editor counts as left.
        return activeEditor.getActive() != rightEditor;
    }

    @NotNull
    public TextLinesSource getLeftLines() {
        return new LeftPaneSupplier(this);
    }

    @NotNull
    public TextLinesSource getRightLines() {
        return new RightPaneSupplier(this);
    }

    @NotNull
    public SyntaxTextView getLeftSource() {
        return leftEditor;
    }

    @NotNull
    public SyntaxTextView getRightSource() {
        return rightEditor;
    }

    @NotNull
    public LabelModel getLeftText() {
        return session.getLeftLines();
    }

    @NotNull
    public LabelModel getRightText() {
        return session.getRightLines();
    }

    public SelectionGranularity getLeftSide() {
        return leftSide;
    }

    public SelectionGranularity getRightSide() {
        return rightSide;
    }

    /**
     * Shows the given lines on both sides and compares them.
     */
    public void update(@Nullable List leftLines, @Nullable List rightLines, @NotNull SelectionGranularity leftMode, @NotNull SelectionGranularity rightMode, @NotNull ChangeNavigationMode navigation, boolean keepSelection, @Nullable String leftTitle, @Nullable String rightTitle, @Nullable StyledTextAnnotations annotations) {
        this.leftSide = leftMode;
        this.rightSide = rightMode;
        // The left pane's state is captured before session.load replaces the texts it refers to.
        pendingSelection = keepSelection ? leftEditor.captureState() : null;
        firstChangePending = navigation == ChangeNavigationMode.TO_FIRST_CHANGE;
        leftEditor.setMode(leftMode);
        rightEditor.setMode(rightMode);
        // The lines are loaded before the syntax is set and the compare is started, so the
        // DiffTask runs on the new texts.
        session.load(leftLines, rightLines, annotations);
        // A null title leaves the pane without syntax highlighting; otherwise the language is
        // looked up by title through the view's action bar.
        leftEditor.setSyntax(leftTitle != null ? view.getActionBar().findLanguage(leftTitle) : null);
        rightEditor.setSyntax(rightTitle != null ? view.getActionBar().findLanguage(rightTitle) : null);
        // Uses the stored options as they are; only refresh re-reads them from a
        // CompareEditorSettings source.
        compareJob.start(options);
        updateActions();
    }

    /**
     * Shows changes that were computed elsewhere: blocks of {@link DiffBlock} and the inner-line changes per left line.
     */
    public void setChanges(@NotNull List blocks, @Nullable Map innerLineChanges) {
        // Puts the given blocks into the session without running a compare, then rebuilds both row
        // indexes so that rows map to the new blocks.
        DiffTask.applyDiff(session, blocks, innerLineChanges);
        rebuildChanges();
    }

    public void setEditable(boolean editable) {
        leftEditor.setEditable(editable);
        rightEditor.setEditable(editable);
        updateActions();
    }

    /**
     * Compares both texts again, with the current compare options.
     */
    @Override
    public void refresh() {
        if (listenerSource instanceof CompareEditorSettings) {
            options = ((CompareEditorSettings) listenerSource).getCompareOptions();
        }
        compareJob.start(options);
    }

    // synchronized scrolling: shows the lines of the other pane that belong to the top line of source
    void syncScroll(@NotNull ComparePanelBase source) {
        final int index = source == leftEditor ? 0 : 1;
        final int top = source.getTopLine();
        // Returns early during a sync in progress or when the top line is the one recorded last
        // time. The new top line is recorded before the scrollSync check, so turning sync on later
        // does not treat an old position as a new one.
        if (syncing || top == lastTopLines[index]) {
            return;
        }
        lastTopLines[index] = top;
        if (!scrollSync) {
            return;
        }
        final ComparePanelBase target = source == leftEditor ? rightEditor : leftEditor;
        // The row at the top line belongs to a MirroredBlock, whose peer is the matching block in
        // the other pane. Without a peer, or without a start row on either side, there is nothing
        // to align to.
        final RowNode row = (RowNode) source.getRow(top);
        if (row == null) {
            return;
        }
        final MirroredBlock block = (MirroredBlock) row.getValue();
        final MirroredBlock peer = block.getPeer();
        final Integer start = source.getRowIndex().getStartRow(block);
        final Integer peerStart = peer != null ? target.getRowIndex().getStartRow(peer) : null;
        if (start == null || peerStart == null) {
            return;
        }
        // The offset into the block is capped at the peer's last row. Example: the source block
        // starts at row 10, top is 14, and the peer starts at row 20 with a span of 3; offset =
        // min(4, 2) = 2, so the target's top line becomes 22.
        final int offset = Math.min(top - start, Math.max(0, target.getRowIndex().getSpan(peer) - 1));
        syncing = true;
        try {
            target.setTopLine(peerStart + offset);
            // Records the target's actual top line, which can differ from the one requested, so
            // that the target's next check sees no move and does not sync back.
            lastTopLines[1 - index] = target.getTopLine();
        } finally {
            syncing = false;
        }
        // Redraws the highlighting once both panes are in their new positions.
        refreshAll();
    }

    public void setCenterHidden(boolean hidden) {
        connector.setVisible(!hidden);
        ((GridData) connector.getLayoutData()).exclude = hidden;
        // The connector is hidden and also excluded, so the panes take its width. layout(true)
        // recomputes the grid.
        root.layout(true);
    }

    // called back when the left text was edited
    public void setCopyLeftAction(@NotNull ResultCallback2 action) {
        leftEditor.addLineListener(action);
    }

    public void setCopyRightAction(@NotNull ResultCallback2 action) {
        rightEditor.addLineListener(action);
    }

    public void addRangeListener(@NotNull RangeListener listener) {
        rangeListeners.add(listener);
    }

    /**
     * Takes a change over to the other side: from left to right if leftToRight, else from right to left.
     */
    public void applyAction(@NotNull MirroredBlock leftBlock, @NotNull MirroredBlock rightBlock, boolean leftToRight) {
        // The handler edits the target text; refresh then compares both texts again so that the
        // blocks match the edited texts.
        syncHandler.applyAction(leftBlock, rightBlock, leftToRight);
        refresh();
    }

    // whether the change at the caret can be taken from the left (true) or from the right (false)
    public boolean isFilterSet(boolean fromLeft) {
        // No change can be taken when the caret is on no block, on a block without a peer, or on a
        // block whose color reports canScrollDown, which is the test writeTo treats as unchanged.
        // Otherwise the receiving pane must be both editable and enabled.
        final MirroredBlock block = currentBlock();
        if (block == null || block.getPeer() == null || block.getColor().canScrollDown()) {
            return false;
        }
        final ComparePanelBase target = fromLeft ? rightEditor : leftEditor;
        return target.isEditable() && target.isEnabled();
    }

    public void setFilter(boolean fromLeft) {
        final MirroredBlock block = currentBlock();
        if (block == null || block.getPeer() == null) {
            return;
        }
        // Normalizes to the left/right pair: a block from the left buffer is itself the left
        // block; otherwise its peer is.
        final MirroredBlock leftBlock = block.getList() == session.getLeftBuffer() ? block : block.getPeer();
        final MirroredBlock rightBlock = leftBlock.getPeer();
        applyAction(leftBlock, rightBlock, fromLeft);
    }

    @Nullable
    private MirroredBlock currentBlock() {
        // Takes the node under the cursor of the active pane.
        return (MirroredBlock) ((NavigableTreeView) activeEditor.getActive()).getNodeAtCursor();
    }

    // layout: true while the left text is beside the right one, false while it is above it
    public boolean getState() {
        return !leftOverRight;
    }

    public void setState(boolean leftBesideRight) {
        this.leftOverRight = !leftBesideRight;
        // Three columns place left, connector and right side by side. One column stacks each child
        // in its own row: headers, spacer, panes and status.
        final GridLayout layout = (GridLayout) root.getLayout();
        layout.numColumns = leftBesideRight ? 3 : 1;
        ((GridData) connector.getLayoutData()).exclude = !leftBesideRight || !connector.isVisible();
        root.layout(true, true);
        updateActions();
    }

    public void register(@NotNull Refreshable refreshable) {
        refreshables.add(refreshable);
    }

    public void updateActions() {
        for (Iterator it = refreshables.iterator(); it.hasNext();) {
            ((Refreshable) it.next()).refresh();
        }
        // Iterates a copy of the pane listeners, so a callback that registers another listener
        // does not break the iteration.
        for (Iterator it = new ArrayList(paneListeners).iterator(); it.hasNext();) {
            ((EditorPaneListener) it.next()).onPaneChanged(this);
        }
    }

    public void rebuildChanges() {
        // Both row indexes are rebuilt before the redraw, so the highlighting uses the current
        // blocks.
        leftEditor.getRowIndex().rebuild();
        rightEditor.getRowIndex().rebuild();
        refreshAll();
    }

    public void refreshAll() {
        highlighter.refresh();
    }

    public void updateOverview() {
        leftEditor.getOverviewBar().redraw();
        rightEditor.getOverviewBar().redraw();
    }

    void applySelection(@NotNull Object selection, boolean keepCaret) {
        // Restores the left pane's view state only when it differs from selection. If the state
        // already matches, or restoring fails, the caret moves to the cursor node unless keepCaret
        // is set.
        if (leftEditor.isSameState(selection) || !leftEditor.restoreViewState()) {
            if (!keepCaret) {
                leftEditor.goToCursorNode();
            }
        }
    }

    // the pane whose text has the keyboard focus, else the active one
    @NotNull
    NavigableTreeView getFocusedEditor() {
        if (rightEditor.getTextWidget().isFocusControl()) {
            return rightEditor;
        }
        if (leftEditor.getTextWidget().isFocusControl()) {
            return leftEditor;
        }
        return activeEditor.getActive();
    }

    // puts the caret on the first change of the pane
    void focusFirstChange(@NotNull NavigableTreeView pane) {
        // The caret goes to offset 0 first. The node at row 0 is selected only if it is a change,
        // that is, its color does not report canScrollDown; otherwise goToCursorNode moves on from
        // the start. In either case the pane becomes the active one.
        final ChangeNode first = pane.findNodeAtRow(0);
        pane.setSelection(0, 0);
        if (first != null && !first.getColor().canScrollDown()) {
            pane.selectNode(first);
        } else {
            pane.goToCursorNode();
        }
        activeEditor.setActive(pane);
    }

    /**
     * Moves to the next (forward) or previous change of the active pane.
     *
     * @return whether there was a change to move to
     */
    public boolean moveBy(boolean forward) {
        final NavigableTreeView pane = activeEditor.getActive();
        if (forward ? !pane.canGoToPrevious() : !pane.canGoToNext()) {
            return false;
        }
        if (forward) {
            pane.goToCursorNode();
        } else {
            pane.goToNextNode();
        }
        return true;
    }

    @NotNull
    public DiffColors getColors() {
        return colors;
    }

    public int getTabSize() {
        return leftEditor.getTabSize();
    }

    /**
     * Writes both texts and their differences line by line.
     */
    public void writeTo(@NotNull DiffEventSink sink) {
        final RowIndex leftIndex = leftEditor.getRowIndex();
        final RowIndex rightIndex = rightEditor.getRowIndex();
        // Walks the left blocks in order. Each block and its peer give a row range per side, and
        // the longer range decides how many lines the pair writes.
        for (Iterator it = session.getLeftBuffer().iterator(); it.hasNext();) {
            final MirroredBlock left = (MirroredBlock) it.next();
            final MirroredBlock right = left.getPeer();
            final Integer leftStart = leftIndex.getStartRow(left);
            final Integer rightStart = right != null ? rightIndex.getStartRow(right) : null;
            // A block without a start row counts as zero rows on that side.
            final int leftCount = leftStart != null ? leftIndex.getEndRow(left) - leftStart : 0;
            final int rightCount = rightStart != null ? rightIndex.getEndRow(right) - rightStart : 0;
            final boolean same = left.getColor().canScrollDown();
            for (int i = 0; i < Math.max(leftCount, rightCount); i++) {
                // Example: a left block on rows 5..7 (count 3) and its peer on row 8 (count 1).
                // i=0 pairs 5 with 8, while i=1 and i=2 write left-only lines for rows 6 and 7.
                // Row numbers given to the sink are 1-based.
                final int leftRow = i < leftCount ? leftStart + i : -1;
                final int rightRow = i < rightCount ? rightStart + i : -1;
                if (leftRow >= 0 && rightRow >= 0) {
                    if (same) {
                        sink.onBlockAdded(leftEditor.getLabel(leftRow), rightEditor.getLabel(rightRow), leftRow + 1, rightRow + 1);
                    } else {
                        sink.onBlockRemoved(leftEditor.getLabel(leftRow), rightEditor.getLabel(rightRow), leftRow + 1, rightRow + 1);
                    }
                } else if (leftRow >= 0) {
                    sink.onLineAdded(leftEditor.getLabel(leftRow), leftRow + 1);
                } else {
                    sink.onLineRemoved(rightEditor.getLabel(rightRow), rightRow + 1);
                }
            }
        }
    }

    // ViewListener / EditorPane

    @Override
    public void setItems(@NotNull SyncOptions options) {
        // Compares by identity, so an equal but distinct options object still triggers a new
        // compare.
        final boolean changed = options != this.options;
        this.options = options;
        if (changed) {
            refresh();
        }
    }

    // switches synchronized scrolling on or off
    @Override
    public void setVisible(boolean visible) {
        this.scrollSync = visible;
        if (visible) {
            // Clearing the left pane's recorded top line lets the next syncScroll from the left
            // pane pass the unchanged-top-line check, so the panes are aligned at once.
            lastTopLines[0] = -1;
            syncScroll((ComparePanelBase) activeEditor.getActive());
        }
    }

    @Override
    public void setModel(@NotNull FontProvider model) {
        final Font font = model.getFont(root.getDisplay());
        leftEditor.setFont(font);
        rightEditor.setFont(font);
        // The previous font is disposed only when a different one replaces it; the same font
        // passed again is kept.
        if (ownedResource != null && ownedResource != font) {
            ownedResource.dispose();
        }
        ownedResource = font;
        refreshAll();
    }

    @Override
    public void setScrollPosition(int position) {
        // Sets both panes to the same line number directly, without the block alignment that
        // syncScroll applies.
        leftEditor.setTopLine(position);
        rightEditor.setTopLine(position);
    }

    @Override
    public void setCaretOffset(int caretOffset) {
        final NavigableTreeView pane = activeEditor.getActive();
        pane.setSelection(caretOffset, caretOffset);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        setEditable(!readOnly);
    }

    @Override
    public void refreshPane() {
        leftEditor.refreshStyle();
        rightEditor.refreshStyle();
        refreshAll();
    }

    @Override
    public EditorView getEditor() {
        // Returns null while the active pane is disabled.
        final NavigableTreeView pane = activeEditor.getActive();
        return pane.isEnabled() ? pane : null;
    }

    @Override
    public void setListener(@NotNull EditorPaneListener listener) {
        // Listeners are added rather than replaced, and each is called with onPaneChanged on every
        // updateActions.
        paneListeners.add(listener);
    }

    /**
     * One text pane of the two-pane view, with line numbers.
     */
    private static final class TextPane extends ComparePanelBase {
        TextPane(@NotNull Composite parent, @NotNull ColorProvider colorProvider, @NotNull SmartEditSettings editSettings, @NotNull DiffLineIndex rowIndex, @NotNull ColorScheme colorScheme, @NotNull ColorCache colorCache) {
            super(parent, colorProvider, editSettings, rowIndex, colorScheme, colorCache);
        }

        @NotNull
        @Override
        protected PaintCanvas createEditor(@NotNull Composite parent) {
            // The pane's editor canvas is a LineNumberRuler bound to this pane.
            return new LineNumberRuler(parent, this);
        }
    }
}
