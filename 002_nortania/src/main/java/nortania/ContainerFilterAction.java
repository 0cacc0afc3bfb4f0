/*
 * Action bound to one fixed filter value of its SyncContext. It is accepted while
 * owner.isFilterSet(value) is true and, when performed, passes the same value to setFilter; the
 * panel argument is ignored.
 */
package nortania;

public class ContainerFilterAction extends TextSelectionAction {
    private final SyncContext owner;
    private final boolean value;

    public ContainerFilterAction(SyncContext owner, boolean value) {
        super(owner);
        this.owner = owner;
        this.value = value;
    }

    @Override
    protected boolean accepts(EditorView pane) {
        return this.owner.isFilterSet(this.value);
    }

    @Override
    protected void performAction(EditorView pane) {
        this.owner.setFilter(this.value);
    }
}
