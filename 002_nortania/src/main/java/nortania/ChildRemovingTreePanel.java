/*
 * Table action that deletes the selected rows from the executor's scheduler list and then moves
 * the selection to a nearby remaining row. The constructor sets the name and keystroke and
 * registers the action on the given TableSelection. The base class then calls accepts to decide
 * whether the action is available and executeOn to run it.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

public class ChildRemovingTreePanel extends AbstractTableAction {
    public ChildRemovingTreePanel(@NotNull TableSelection gui, @NotNull SyncPanel2 context) {
        super(gui, context);

        if (gui == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.setName(Messages2.getDeleteText());
            this.setKeystroke(AcceleratorKeys.keystroke(0, 127));
            gui.addAction(this);
        }
    }

    /**
     * Available only when the base checks pass and at least one row is selected.
     */
    @Override
    protected boolean accepts(@NotNull TableSelection menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (!super.accepts(menu)) {
            return false;
        } else {
            return menu.getSelectedRows().size() > 0;
        }
    }

    protected void performDelete(@NotNull TableSelection menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            ObservableList _observables = this.getContext().getExecutor().getScheduler();
            // The index is read before the removal so that it can be clamped afterwards.
            int _selectedRow = this.getView().getSelectedIndex();
            _observables.removeAll(menu.getSelectedRows());
            // With 5 rows, index 4 selected and 2 rows deleted, 3 rows remain, so min(4, 2)
            // selects index 2; an emptied list gives -1.
            _selectedRow = Math.min(_selectedRow, _observables.size() - 1);
            this.getView().selectIndex(_selectedRow);
        }
    }

    /**
     * The Object bridges cast to TableSelection, so any other argument type throws
     * ClassCastException.
     */
    @Override
    protected void executeOn(Object context) {
        this.performDelete((TableSelection) context);
    }

    @Override
    protected boolean accepts(Object context) {
        return this.accepts((TableSelection) context);
    }
}
