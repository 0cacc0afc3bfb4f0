/*
 * Table action that removes the accelerator from every selected entry. It is enabled when the base
 * check passes and at least one entry is selected.
 */
package nortania;

import java.util.Iterator;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

class ClearAction extends SelectionPredicate {
	
	final AcceleratorSettingsPanel owner;
	
	ClearAction( AcceleratorSettingsPanel owner, SubmenuSource submenu ) {
		super(submenu);
		this.owner = owner;
	}
	
	protected boolean canClear( @NotNull SubmenuSource submenu ) {
		return super.isApplicable( submenu ) && submenu.getSelectedEntries().size() >= 1;
	}
	
	protected void doClear( @NotNull SubmenuSource submenu ) {
		final Set entries = submenu.getSelectedEntries();
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			// Null marks no accelerator, and findConflict never treats such rows as conflicts.
			entry.setKeyStroke( (AcceleratorKeys)null );
		}
		// The cleared entries are the only changed rows, so the same set goes into both arguments.
		owner.table.refreshRows( entries, entries );
	}
	
	@Override
	protected boolean isApplicable( TableSelection s ) {
		return canClear((SubmenuSource)s);
	}

	@Override
	protected void executeOn( Object s ) {
		doClear((SubmenuSource)s);
	}

	@Override
	protected boolean accepts( Object s ) {
		return canClear((SubmenuSource)s);
	}
}
