/*
 * Holds the find panel's saved state: a most-recent-first history of at most ten patterns, the
 * regex flag and the last entered pattern. save and load map these to the "enteredPattern",
 * "patterns" and "regularExpressions" keys. createDefinition registers the class name with a
 * factory that creates empty instances.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindObjectConfiguration implements Storable {
	public static Registry createDefinition() {
		ObjectRegistry registry = new ObjectRegistry();
		registry.registerWithClass( "FindObjectConfiguration", FindObjectConfiguration.class, new FindObjectConfigurationFactory() );
		return (Registry) registry;
	}

	private final List history;
	private boolean useRegex;
	private String enteredPattern;

	public List getHistory() {
		// Read-only view of the live list, so callers see later additions and removals but cannot
		// change it directly.
		return Collections.unmodifiableList( history );
	}

	public boolean isUseRegex() {
		return useRegex;
	}

	public void setUseRegex( boolean useRegex ) {
		this.useRegex = useRegex;
	}

	public void setEnteredPattern( String enteredPattern ) {
		this.enteredPattern = enteredPattern;
	}

	/**
	 * Moves a pattern to the front and trims the oldest: with ten entries [a..j], adding k removes
	 * nothing, inserts k at index 0, then drops j to get back to ten.
	 */
	public void addToHistory( String s ) {
		removeFromHistory( s );
		history.add( 0, s );

		do {
			if ( history.size() <= 10 )
				break;
			history.remove( history.size() - 1 );
		} while ( true );
	}

	/**
	 * Loops until remove finds nothing, so every duplicate is dropped, not just the first.
	 */
	public void removeFromHistory( String s ) {
		do {
			if ( !history.remove( s ) )
				break;
		} while ( true );
	}

	@Override
	public void save( SettingsWriter writer ) throws ConfigException {
		if ( writer == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		writer.setString( "enteredPattern", enteredPattern );
		writer.setCollection( "patterns", history );
		writer.setBoolean( "regularExpressions", useRegex );
	}

	@Override
	public void load( SettingsReader reader ) throws ConfigException {
		if ( reader == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		// Current values serve as defaults when a key is absent from the reader.
		enteredPattern = reader.getString( "enteredPattern", enteredPattern );
		reader.getCollection( "patterns", history );
		useRegex = reader.getBoolean( "regularExpressions", useRegex );
	}

	public FindObjectConfiguration() {
		super();
		this.history = new ArrayList();

	}
}
