/*
 * Holds the effective key stroke per action id: registry defaults overlaid with the stored
 * overrides from a KeyStrokeMapping. Actions pull their stroke through assignKeyStroke. Edits
 * arrive through setKeyStrokes, which merges them. Only ids whose stroke differs from the default
 * are then written back to the mapping.
 */
package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

public final class KeyStrokeMapper {
	
	private final KeyStrokeMapping mapping;
	private final ActionRegistry defaults;
	/**
	 * Values may be null, and a lookup cannot tell such an entry from an absent id.
	 */
	private final Map keyStrokes;
	
	public KeyStrokeMapper( @NotNull KeyStrokeMapping mapping, @NotNull ActionRegistry defaults ) {
		this.keyStrokes = new HashMap();
		this.mapping = mapping;
		this.defaults = defaults;
		// Fills keyStrokes at once, so the mapper is usable right after construction.
		loadFrom( mapping, defaults );
	}
	
	public void assignKeyStroke( ActionBase action ) {
		final IdentifierValue actionId = action.getId();
		if ( actionId == null ) {
			throw new BugException( "action-id expected: " + DebugUtils.describe( action ) );
		}
		final Object keyStroke = keyStrokes.get( actionId );
		// An id with no entry gives the action a null stroke.
		action.setKeystroke( (AcceleratorKeys)keyStroke );
	}
	
	/**
	 * Writes the current differences into the mapping and defaults given at construction.
	 */
	public void reload() {
		exportChanges( mapping, defaults );
	}
	
	/**
	 * Example: id A has default k1 and current k1, so it is skipped. Id B has default k2 and
	 * current null, so it is stored as a null override. The mapping's contents are replaced, not
	 * merged.
	 */
	public void exportChanges( @NotNull KeyStrokeMapping mapping, @NotNull ActionRegistry defaults ) {
		final Map defaultActions = defaults.getActions();
		final Map changes = new HashMap();
		final Set ids = keyStrokes.keySet();
		for ( Iterator i = ids.iterator(); i.hasNext(); ) {
			final IdentifierValue id = (IdentifierValue)i.next();
			final AcceleratorKeys keyStroke = (AcceleratorKeys)keyStrokes.get( id );
			final AcceleratorKeys defaultKeyStroke = (AcceleratorKeys)defaultActions.get( id );
			if ( Comparisons.equal( keyStroke, defaultKeyStroke ) ) {
				continue;
			}
			changes.put( id, keyStroke );
		}
		mapping.setKeyStrokes( changes );
	}
	
	/**
	 * Defaults are copied first and overrides second, so an override wins. A null override removes
	 * a default accelerator.
	 */
	public void loadFrom( @NotNull KeyStrokeMapping mapping, @NotNull ActionRegistry defaults ) {
		keyStrokes.clear();
		final Map defaultKeyStrokes = defaults.getActions();
		for ( Iterator i = defaultKeyStrokes.keySet().iterator(); i.hasNext(); ) {
			final Object keyStroke = i.next();
			keyStrokes.put( keyStroke, defaultKeyStrokes.get( keyStroke ) );
		}
		final Map mappedKeyStrokes = mapping.getKeyStrokes();
		for ( Iterator i = mappedKeyStrokes.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)i.next();
			keyStrokes.put( entry.getKey(), entry.getValue() );
		}
	}
	
	public AcceleratorKeys getKeyStroke( @NotNull IdentifierValue actionId ) {
		return (AcceleratorKeys)this.keyStrokes.get( actionId );
	}
	
	/**
	 * Merges only: ids missing from the argument keep their current stroke. reload then exports
	 * the result.
	 */
	public void setKeyStrokes( @NotNull Map keyStrokes ) {
		for ( Iterator i = keyStrokes.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)i.next();
			this.keyStrokes.put( entry.getKey(), entry.getValue() );
		}
		reload();
	}
}
