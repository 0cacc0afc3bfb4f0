/*
 * Table action that restores each selected entry's stroke from the panel's actionMap. It is
 * enabled when the base check passes and at least one entry is selected.
 */
package nortania;

import java.util.Iterator;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

class ResetAction extends SelectionPredicate {

	final AcceleratorSettingsPanel owner;
	
	ResetAction( AcceleratorSettingsPanel owner, SubmenuSource submenu ) {
		super(submenu);
		this.owner = owner;
	}
	
	protected boolean canReset( @NotNull SubmenuSource submenu ) {
		return super.isApplicable( submenu ) && submenu.getSelectedEntries().size() >= 1;
	}
	
	protected void doReset( @NotNull SubmenuSource submenu ) {
		final Set entries = submenu.getSelectedEntries();
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			final IdentifierValue actionId = entry.getActionId();
			// An id missing from actionMap gets null, which means no accelerator.
			entry.setKeyStroke( (AcceleratorKeys)owner.actionMap.get( actionId ) );
		}
		// Only the reset entries changed, so the same set goes into both refresh arguments.
		owner.table.refreshRows( entries, entries );
	}
	
	@Override
	protected boolean isApplicable( TableSelection s ) {
		return canReset((SubmenuSource)s);
	}

	@Override
	protected void executeOn( Object s ) {
		doReset((SubmenuSource)s);
	}

	@Override
	protected boolean accepts( Object s ) {
		return canReset((SubmenuSource)s);
	}
}
