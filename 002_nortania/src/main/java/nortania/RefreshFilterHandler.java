/*
 * Command handler that selects every entry of the node's comparison model and runs its update. It
 * uses the same enable rule as RemoveEqualItemsHandler: the node is not enabled and the session
 * has a root comparison. It adds itself to the CompareNode at construction, and its untyped
 * overrides cast to CompareNode and delegate.
 */
package nortania;

final class RefreshFilterHandler extends ObjectAction {
    private final SyncSession options;

    public RefreshFilterHandler(CompareNode node, SyncSession session) {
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

    protected void process(CompareNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            ComparisonModel session = node.getSession();
            // The whole entry list becomes the selection, which replaces any narrower selection
            // set earlier.
            session.setSelection(session.getEntries());
            session.runUpdate();
        }
    }

    @Override
    protected void executeOn(Object obj) {
        this.process( (CompareNode) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return this.accepts((CompareNode) obj);
    }
}
