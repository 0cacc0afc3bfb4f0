/*
 * Stores the overridden key strokes per action id. It persists them as a collection of
 * KeyStrokeEntry children sorted by id.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

public final class KeyStrokeMapping implements Storable {
	
	public static void registerFactories( ObjectRegistry registry ) {
		// Binds the element names "KeyStrokes" and "KeyStroke" to their classes and creators; two
		// further names are registered as dummies.
		registry.registerWithClass( "KeyStrokes", KeyStrokeMapping.class, new KeyStrokeMappingFactory() );
		registry.registerWithClass( "KeyStroke", KeyStrokeEntry.class, new KeyStrokeEntryFactory() );

		registry.registerDummy( "Accelerators" );
		registry.registerDummy( "Accelerator" );
	}
	
	private final Map keyStrokes;
	
	public KeyStrokeMapping() {
		keyStrokes = new HashMap();
	}
	
	public Map getKeyStrokes() {
		// Read-only view, so changes must go through setKeyStrokes.
		return Collections.unmodifiableMap( keyStrokes );
	}
	
	public void setKeyStrokes( @NotNull Map keyStrokes ) {
		// Replaces the whole map rather than merging into it.
		this.keyStrokes.clear();
		this.keyStrokes.putAll( keyStrokes );
	}
	
	@Override
	public void save( @NotNull SettingsWriter writer ) throws ConfigException {
		final List list = new ArrayList( keyStrokes.size() );
		for ( Iterator i = keyStrokes.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)i.next();
			list.add( new KeyStrokeEntry( (IdentifierValue)entry.getKey(), (AcceleratorKeys)entry.getValue() ) );
		}
		// Sorting makes the written order independent of HashMap iteration order.
		Collections.sort( list, new KeyStrokeComparator( this ) );
		writer.setCollectionChild( "id-keystroke-mapping", list );
	}
	
	@Override
	public void load( @NotNull SettingsReader reader ) throws ConfigException {
		List list = new ArrayList();
		reader.getCollectionChild( "id-keystroke-mapping", list );
		// Clearing happens after the read, so if getCollectionChild throws ConfigException the
		// previous contents stay.
		this.keyStrokes.clear();
		for ( Iterator i = list.iterator(); i.hasNext(); ) {
			final KeyStrokeEntry entry = (KeyStrokeEntry)i.next();
			keyStrokes.put( entry.getActionId(), entry.getKeyStroke() );
		}
	}
}
