/*
 * Copies a change block's lines from one view into the other. syncWithOffset picks the source and
 * target views from the direction, checks that the target can take edits and that the source row
 * index is non-empty, then hands a LineSyncTask to the dispatcher; that task calls back into
 * applySync. applySync first moves selection or focus according to the subclass's resolveAction
 * policy, then reads the source rows and replaces the matching target rows, shifted by the offset.
 */
package nortania;

/**
 * Handles cross-pane line synchronization operations between two tree views.
 */
public abstract class LineSyncHandler {
    private final NavigableTreeView left;
    private final NavigableTreeView right;
    private final ActiveViewerTracker context;
    /**
     * Starts as RunnableDispatcher.DIRECT and receives the direction along with each task.
     */
    private RunnableDispatcher dispatcher;

    /**
     * Subclasses choose, per target block, how selection and focus move after a sync.
     */
    protected abstract FocusPolicy resolveAction(ChangeNode node);

    /**
     * Creates a handler for the provided left/right views and active viewer tracker.
     */
    protected LineSyncHandler(NavigableTreeView left, NavigableTreeView right, ActiveViewerTracker context) {
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            this.dispatcher = RunnableDispatcher.DIRECT;
            this.left = left;
            this.right = right;
            this.context = context;
        }
    }

    /**
     * Synchronizes the specified block between views without an offset.
     */
    public final void sync(ChangeNode source,
                           ChangeNode target, boolean directionLeftToRight) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // An offset of 0 replaces exactly the target block's own rows.
        this.syncWithOffset(source, target, directionLeftToRight, 0);
    }

    /**
     * Synchronizes the specified block between views using a row offset.
     */
    public final void syncWithOffset(ChangeNode source,
                                     ChangeNode target, boolean directionLeftToRight,
                                     int offset) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        NavigableTreeView sourceView = directionLeftToRight ? this.left : this.right;
        NavigableTreeView targetView = directionLeftToRight ? this.right : this.left;
        // Nothing happens unless the target view is enabled, editable and allows some selection;
        // otherwise the call is silently ignored.
        if (targetView.isEnabled() && targetView.getSelectionMode() != SelectionGranularity.NONE && targetView.isEditable()) {
            RowIndex sourceIndex = sourceView.getRowIndex();
            RowIndex targetIndex = targetView.getRowIndex();
            if (!sourceIndex.isEmpty()) {
                // The source parameter is treated as the left node and target as the right one, so
                // for right-to-left they are swapped here.
                ChangeNode sourceNode = directionLeftToRight ? source : target;
                ChangeNode targetNode = directionLeftToRight ? target : source;
                this.dispatcher.execute(directionLeftToRight, new LineSyncTask(this, offset, sourceView, targetView, sourceIndex, targetIndex, sourceNode, targetNode));
            }
        }
    }

    /**
     * Applies a synchronization to the target view using resolved focus rules.
     */
    final void applySync(int offset, NavigableTreeView sourceView, NavigableTreeView targetView,
                         RowIndex sourceIndex, RowIndex targetIndex, ChangeNode sourceNode, ChangeNode targetNode) {
        FocusPolicy policy = this.resolveAction(targetNode);
        if (policy == FocusPolicy.FOCUS_NEXT_CHANGE) {
            NavigableTreeView activeView = this.context.getActive();
            // An active view that is neither of the two sides falls back to the source view.
            if (activeView != sourceView && activeView != targetView) {
                activeView = sourceView;
            }

            if (activeView == sourceView) {
                // Selects the next unhidden block after the one just synced, in whichever view is
                // active; when there is none (null), the selection stays where it is.
                ChangeNode next = activeView.nextUnhidden(sourceNode);
                if (next != null) {
                    activeView.selectNode(next);
                }
            } else {
                ChangeNode next = activeView.nextUnhidden(targetNode);
                if (next != null) {
                    activeView.selectNode(next);
                }
            }
        } else if (policy == FocusPolicy.FOCUS_CHANGED_EDITOR && this.context.getActive() != targetView) {
            targetView.selectNode(targetNode);
            targetView.focus();
        }

        Integer sourceStartRow = sourceIndex.getStartRow(sourceNode);
        Integer sourceEndRow = sourceIndex.getEndRow(sourceNode);
        Integer targetStartRow = targetIndex.getStartRow(targetNode);
        // All three row bounds must be known; if one is missing the copy is skipped, but the focus
        // change above has already happened.
        if (sourceStartRow != null && sourceEndRow != null && targetStartRow != null) {
            int sourceStart = sourceStartRow;
            int sourceEnd = sourceEndRow;
            int targetStart = targetStartRow;
            int targetEnd = targetIndex.getEndRow(targetNode);
            String[] lines = sourceView.getLines(sourceStart, sourceEnd);
            targetIndex.removeNode(targetNode, sourceEnd - sourceStart);
            targetView.replaceLines(targetStart + offset, targetEnd + offset, lines);
        }
    }
}
