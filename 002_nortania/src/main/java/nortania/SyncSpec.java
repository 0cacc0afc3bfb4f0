/*
 * Holds a synchronization specification read from a line-based text stream. load reads eight
 * header lines in a fixed order: name, home URL, description, help text, left title, right title,
 * left name, right name. It then reads tab-separated entry lines up to the first blank line or the
 * end of the stream. Each entry is parsed by parseEntry into a SyncEntry. The result is an
 * immutable holder whose getters return the stored values and a read-only entries view.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Synchronization specification.
 * 
 */
public class SyncSpec {

	/*---------------------------------------------------------------
	 * Private members.
	 *--------------------------------------------------------------*/

	private final String name;
	private final String description;
	private final String helpText;
	private final String leftTitle;
	private final String rightTitle;
	private final String leftName;
	private final String rightName;
	private final URL homeUrl;
	/**
	 * SyncEntry objects in file order, exposed only through an unmodifiable view.
	 */
	private final List entries;

	/*---------------------------------------------------------------
	 * Constructors.
	 * Class methods.
	 *--------------------------------------------------------------*/
	
	public static SyncSpec load( final InputStream inputStream ) throws IOException {
		if ( inputStream == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// InputStreamReader without a charset decodes with the platform default charset.
		final BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) );

		final String name = readLine( reader );
		// The second line must form a valid URL, or the MalformedURLException, itself an
		// IOException, ends the load.
		final URL homeUrl = new URL( readLine( reader ) );
		final String description = readLine( reader );
		final String helpText = readLine( reader );

		final String leftTitle = readLine( reader );
		final String rightTitle = readLine( reader );
		final String leftName = readLine( reader );
		final String rightName = readLine( reader );
		final List entries = new ArrayList();
		// Entry lines are trimmed, and a blank or whitespace-only line ends the loop just as the
		// end of the stream does; any lines after it are never read. Header lines, by contrast,
		// are kept untrimmed.
		for ( String line = StringUtils.trimToNull( reader.readLine() ); line != null; line = StringUtils.trimToNull( reader.readLine() ) ) {
			entries.add( parseEntry( line ) );
		}

		final SyncSpec syncSpec = new SyncSpec( name, description, helpText, leftTitle, rightTitle, leftName, rightName, homeUrl, entries );
		if ( syncSpec == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return syncSpec;
	}

	/**
	 * The entries list is stored as given, so later changes by the caller show through getEntries.
	 */
	public SyncSpec( final String name, final String description, final String helpText, final String leftTitle, final String rightTitle, final String leftName, final String rightName, final URL homeUrl, final List entries ) {
		if ( name == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( description == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( helpText == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( leftTitle == null ) {
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}
		if ( rightTitle == null ) {
			throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
		}
		if ( leftName == null ) {
			throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
		}
		if ( rightName == null ) {
			throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
		}
		if ( homeUrl == null ) {
			throw new IllegalArgumentException( "Argument 7 for @NotNull parameter must not be null" );
		}
		if ( entries == null ) {
			throw new IllegalArgumentException( "Argument 8 for @NotNull parameter must not be null" );
		}

		this.name = name;
		this.description = description;
		this.helpText = helpText;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.leftName = leftName;
		this.rightName = rightName;
		this.homeUrl = homeUrl;
		this.entries = entries;
	}

	/*---------------------------------------------------------------
	 * Methods.
	 *--------------------------------------------------------------*/

	public String getName() {
		final String s = name;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getDescription() {
		final String s = description;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getHelpText() {
		final String s = helpText;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getLeftTitle() {
		final String s = leftTitle;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getRightTitle() {
		final String s = rightTitle;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getLeftName() {
		final String s = leftName;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public String getRightName() {
		final String s = rightName;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

	public URL getHomeUrl() {
		final URL u = homeUrl;
		if ( u == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return u;
	}

	public List getEntries() {
		final List l = Collections.unmodifiableList( entries );
		if ( l == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return l;
	}

	/*---------------------------------------------------------------
	 * Private methods.
	 *--------------------------------------------------------------*/
	
	private static SyncEntry parseEntry( final String s ) throws IOException {
		if ( s == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Each entry line must split on tabs into two or three tokens: a type, a value and an
		// optional third value that is null when absent.
		final List tokens = StringUtils.splitWithDelimiters( s, "\t", false );
		final int count = tokens.size();
		if ( count < 2 || count > 3 ) {
			throw new IOException( "Invalid number of tokens: " + s );
		}

		final String type = (String) tokens.get( 0 );
		final boolean active;
		// The type must be exactly "o" (active) or "x" (inactive), case-sensitive. For example,
		// "o" followed by a tab and "docs" gives an active entry with a null third value.
		if ( "o".equals( type ) ) {
			active = true;
		} else if ( "x".equals( type ) ) {
			active = false;
		} else {
			throw new IOException( "Invalid type: " + type );
		}

		final SyncEntry syncEntry = new SyncEntry( active, (String) tokens.get( 1 ), count == 3 ? (String) tokens.get( 2 ) : null );
		return syncEntry;
	}

	/**
	 * End of stream while a header line is still expected throws IOException, but an empty line is
	 * accepted as an empty string.
	 */
	private static String readLine( final BufferedReader reader ) throws IOException {
		final String line = reader.readLine();
		if ( line == null ) {
			throw new IOException( "Line expected." );
		}

		final String s = line;
		if ( s == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return s;
	}

}
