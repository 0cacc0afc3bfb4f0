/*
 * Command handler that narrows a comparison model's selection to entries whose status is not
 * unchanged, then runs the model's update. It adds itself to the CompareNode and is enabled only
 * while that node is not enabled and the session has a root comparison. The untyped accepts and
 * executeOn overrides cast to CompareNode and delegate to the typed versions.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RemoveEqualItemsHandler extends ObjectAction {
    private final SyncSession options;

    public RemoveEqualItemsHandler(CompareNode node, SyncSession session) {
        super(node);
        if(node == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else if(session == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            this.options = session;
            node.add(this);
        }
    }

    protected boolean accepts(CompareNode e) {
        if(e == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            return !e.isEnabled() && this.options.getRootComparison() != null;
        }
    }

    protected void removeEqual(CompareNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            List list = new ArrayList();
            // The model comes from the session, not from the node argument, which is only
            // null-checked.
            ComparisonModel view = this.options.getComparisonModel();
            Iterator entries = view.getEntries().iterator();

            while(entries.hasNext()) {
                FileComparison entry = (FileComparison)entries.next();
                // For example, entries A (unchanged), B (modified) and C (onlyLeft) give the
                // selection [B, C].
                if(entry.getComparisonStatus() != ComparisonStatus.unchanged) {
                    list.add(entry);
                }
            }

            // Replaces the selection entirely; an empty list results if every entry is unchanged.
            view.setSelection(list);
            view.runUpdate();
        }
    }

    @Override
    protected void executeOn(Object obj) {
        this.removeEqual((CompareNode) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return this.accepts((CompareNode) obj);
    }
}
