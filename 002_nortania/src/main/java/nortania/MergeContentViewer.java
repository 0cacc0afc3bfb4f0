/*
 * Line-sync handler for merge panels that adapts the generic PairAction callback into sync calls
 * on ChangeNode pairs and picks a focus policy for each node. Conflicted nodes get
 * FocusPolicy.NONE, and all other nodes use the provider's current policy.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class MergeContentViewer extends LineSyncHandler implements PairAction {

    private final FocusPolicyOwner contentProvider;

    public MergeContentViewer(@NotNull MergePanel leftPanel, @NotNull MergePanel rightPanel, @NotNull ActiveViewerTracker tracker, @NotNull FocusPolicyOwner contentProvider) {
        super(leftPanel, rightPanel, tracker);
        this.contentProvider = contentProvider;
    }

    public void compareNodes(SyntaxComponentBase first, SyntaxComponentBase second, boolean flag) {
        sync((ChangeNode) first, (ChangeNode) second, flag);
    }

    protected FocusPolicy resolveNodeAction(SyntaxComponentBase node) {
        if (node.getStatus() == DiffStatus.CONFLICTED) {
            return FocusPolicy.NONE;
        }
        return contentProvider.getFocusPolicy();
    }

    @Override
    protected FocusPolicy resolveAction(ChangeNode node) {
        return resolveNodeAction((SyntaxComponentBase) node);
    }

    @Override
    public void accept(Object first, Object second, boolean flag) {
        // Both arguments must be SyntaxComponentBase and, through compareNodes, ChangeNode
        // instances, or the casts throw ClassCastException.
        compareNodes((SyntaxComponentBase) first, (SyntaxComponentBase) second, flag);
    }
}
