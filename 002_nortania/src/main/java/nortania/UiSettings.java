/*
 * Holds window bounds, the column settings of the directory view's file table and a directory
 * layout string, and moves them to and from an XML file. The static load parses the file with the
 * registry from buildDescriptor, quarantines a corrupt file and logs a missing one, and returns a
 * fresh instance in either case. The bounds object lives as long as this object and is saved under
 * the prefix "bounds" into the same writer as the other values, while the column settings are
 * created on first use.
 */
package nortania;

import com.miratra.common.gui.Bounds;
import com.miratra.common.gui.BoundsSettings;
import com.miratra.common.gui.BoundsView;
import com.miratra.sync.gui.ColumnSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class UiSettings implements Storable
{
	private static final LeveledLog logger = Logging.getLogger(
	  "nortania.settings"
	);
	private final BoundsSettings bounds;
	private ColumnSettings fileTable;
	private String directoryLayout;
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static UiSettings load( final File file, final Set savePaths )
	{
		try
		{
			final XmlDocument contents;
			contents = XmlSerializer.readFile( file );

			return (UiSettings)XmlSerializer.deserialize( contents, buildDescriptor(),
			  DefaultErrorListener.getInstance()
			);
		}
		catch( final ConfigException e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final ConfigException3 e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final FileNotFoundException e )
		{
			IoErrors.logMissingFile( e, file, logger );
		}
		return new UiSettings();
	}

	public static FileNameMapper buildDescriptor()
	{
		final ObjectRegistry registry;
		registry = new ObjectRegistry();
		// PrimaryToolbarFactory supplies the root UiSettings, and DefaultToolbarFactory supplies
		// the Bounds objects.
		registry.registerWithClass( /*TAG*/ "UiSettings", UiSettings.class, new PrimaryToolbarFactory() );
		registry.registerWithClass( /*TAG*/ "Bounds", Bounds.class, new DefaultToolbarFactory() );
		registry.registerAll( ColumnSettings.createRegistry() );
		return registry;
	}
	
	private UiSettings()
	{
		bounds = new BoundsSettings();
	}
	
	public BoundsView getBounds()
	{
		// Handed out only as BoundsView, so callers get that narrower type rather than
		// BoundsSettings.
		return bounds;
	}
	
	public ColumnSettings getFileTable()
	{
		if( fileTable == null )
			fileTable = new ColumnSettings();

		return fileTable;
	}
	
	public String getDirectoryLayout()
	{
		// Null until it is set or loaded.
		return directoryLayout;
	}
	
	public void setDirectoryLayout( final String directoryLayout )
	{
		this.directoryLayout = directoryLayout;
	}
	
	public void save( final File file )
	  throws IOException
	{
		try
		{
			final XmlDocument root;
			root = XmlSerializer.serialize( this, /*NAME*/ "UiSettings", buildDescriptor() );

			XmlSerializer.writeFile( root, file, "UTF-8" );
		}
		catch( final ConfigException e )
		{
			throw new BugException( e );
		}
	}

	@Override
	public void save( final SettingsWriter output )
	  throws ConfigException
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of UiSettings.save must not be null" );

		final SettingsWriter output1 = output;
		// Bounds values go into this object's own writer under the prefix "bounds" rather than as
		// a nested storable; the fields below are written as they are, so an untouched file table
		// is stored as null.
		bounds.save( /*PREFIX*/ "bounds", output1 );
		output1.setString(
		  /*KEY*/ "directory.layout",
		  directoryLayout
		);
		output1.setStorable(
		  /*KEY*/ "directory.fileTable",
		  fileTable
		);
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of UiSettings.load must not be null" );

		final SettingsReader input1 = input;
		// Read back in the same form save wrote it; fileTable becomes null when its key is absent,
		// and getFileTable then makes a new one.
		bounds.load( /*PREFIX*/ "bounds", input1 );
		directoryLayout = input1.getString(
		  /*KEY*/ "directory.layout",
		  /*DEFAULT*/ null
		);
		fileTable = (ColumnSettings)input1.getStorable(
		  /*KEY*/ "directory.fileTable",
		  /*DEFAULT*/ null
		);
	}

	// Lets PrimaryToolbarFactory reach the private constructor.
	UiSettings( final PrimaryToolbarFactory factory )
	{
		this();
	}
}
