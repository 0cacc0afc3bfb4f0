/*
 * Keeps actions in a hash map keyed by identifier and rejects duplicates at registration. find
 * returns null for an unknown id, while get asserts that a result exists.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ActionRegistry2 implements ActionLookup {
	
	/**
	 * Fixed at null, so the parent fallback in find never runs.
	 */
	private final ActionLookup parent = null;
	private final Map actions = new HashMap();
	
	@Override
	public ActionBase find( @NotNull IdentifierValue id ) {
		ActionBase action = (ActionBase)actions.get( id );
		if ( action == null && parent != null ) {
			action = parent.find( id );
		}
		return action;
	}
	
	@NotNull
	@Override
	public ActionBase get( @NotNull IdentifierValue id ) {
		ActionBase action = (ActionBase)Assertions.checkNotNull( find( id ) );
		return action;
	}
	
	public void register( @NotNull ActionBase action ) {
		final IdentifierValue id = (IdentifierValue)Assertions.checkNotNull( action.getId() );
		// A duplicate id throws BugException instead of overwriting the earlier action.
		if ( actions.containsKey( id ) ) {
			throw new BugException( "Duplicate action " + id );
		}
		actions.put( id, action );
	}

	@NotNull
	public Collection getAllActions() {
		Set c = new HashSet();
		Set keys = actions.keySet();
		Iterator keyIter = keys.iterator();
		while( keyIter.hasNext() ) {
			IdentifierValue key = (IdentifierValue)keyIter.next();
			// Goes through get for each key, so each registered action lands once in a new set.
			c.add( get(key) );
		}
		return c;
	}
}
