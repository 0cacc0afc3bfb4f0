/*
 * Table action enabled only when exactly one entry is selected, the base check passes and the
 * source has a non-null value. Running it hands the selection to the panel's resolveConflicts.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class AssignAction extends SelectionPredicate {
	
	final AcceleratorSettingsPanel owner;
	
	AssignAction( AcceleratorSettingsPanel owner, SubmenuSource submenu ) {
		super(submenu);
		this.owner = owner;
	}

	protected boolean canAssign( @NotNull SubmenuSource submenu ) {
		return super.isApplicable( submenu ) &&
		       submenu.getSelectedEntries().size() == 1 &&
		       submenu.getValue() != null;
	}

	protected void doAssign( @NotNull SubmenuSource submenu ) {
		owner.resolveConflicts( submenu.getSelectedEntries() );
	}

	@Override
	protected boolean isApplicable( TableSelection s ) {
		return canAssign((SubmenuSource)s);
	}

	@Override
	protected void executeOn( Object s ) {
		doAssign((SubmenuSource)s);
	}

	/**
	 * Both enablement hooks cast to SubmenuSource, so they expect the selection source they were
	 * built with.
	 */
	@Override
	protected boolean accepts( Object s ) {
		return canAssign((SubmenuSource)s);
	}
}
