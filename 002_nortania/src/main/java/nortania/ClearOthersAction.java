/*
 * Handles the clear-others question. Yes clears each entry in entries and adds them to
 * conflictSet, then both answers call assignTo. That assigns keyStroke to pending and refreshes
 * using conflictSet.
 */
package nortania;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;

class ClearOthersAction extends YesNoHandler {
	
	final List entries;
	final Set conflictSet;
	final AcceleratorKeys keyStroke;
	final Set pending;
	final AcceleratorSettingsPanel owner;
	
	/**
	 * The panel passes the conflicting rows as entries, a fresh set as conflictMenuItems and the
	 * selected rows as pending.
	 */
	ClearOthersAction( AcceleratorSettingsPanel owner, List entries, Set conflictMenuItems, AcceleratorKeys keyStroke, Set pending ) {
		this.owner = owner;
		this.entries = entries;
		this.conflictSet = conflictMenuItems;
		this.keyStroke = keyStroke;
		this.pending = pending;
	}
	
	@Override
	protected void onYes() {
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			entry.setKeyStroke( (AcceleratorKeys)null );
			conflictSet.add( entry );
		}
		onNo();
	}

	@Override
	protected void onNo() {
		owner.assignTo( keyStroke, pending, conflictSet );
	}
}
