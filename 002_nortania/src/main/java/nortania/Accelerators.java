/*
 * Holds three keystroke mappings, for file compare, file merge and directory compare, and moves
 * them to and from an XML file. The static load reads the file through XmlSerializer using the
 * registry from buildDescriptor; save(File) writes it back through save(SettingsWriter). Mappings
 * absent from the file stay null until their getter creates an empty one.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class Accelerators implements Storable
{
	private static final LeveledLog logger = Logging.getLogger(
	  "nortania.accelerators"
	);
	private KeyStrokeMapping fileCompare;
	private KeyStrokeMapping fileMerge;
	private KeyStrokeMapping directoryCompare;
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static Accelerators load( final File file, final Set savePaths )
	{
		// A failure to read or convert the file never escapes: a corrupt file goes to
		// IoErrors.quarantineCorruptFile together with savePaths, a missing one is only logged,
		// and in each case a fresh, empty instance is returned.
		try
		{
			final XmlDocument contents;
			contents = XmlSerializer.readFile( file );

			// The cast throws ClassCastException when deserialize returns an object that is not an
			// Accelerators, and that case is handled like any other corrupt file.
			return (Accelerators)XmlSerializer.deserialize( contents, buildDescriptor(),
			  DefaultErrorListener.getInstance()
			);
		}
		catch( final ClassCastException e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final ConfigException3 e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final ConfigException e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final FileNotFoundException e )
		{
			IoErrors.logMissingFile( e, file, logger );
		}
		return new Accelerators();
	}

	private Accelerators()
	{
	}

	public KeyStrokeMapping getFileCompare()
	{
		// Created lazily, so callers never get null even when the loaded file had no entry for
		// this mapping; the two getters below follow the same pattern.
		if( fileCompare == null )
			fileCompare = new KeyStrokeMapping();

		assert fileCompare != null : "@AssumeAssertion(nullness)";
		return fileCompare;
	}

	public KeyStrokeMapping getFileMerge()
	{
		if( fileMerge == null )
			fileMerge = new KeyStrokeMapping();

		assert fileMerge != null : "@AssumeAssertion(nullness)";
		return fileMerge;
	}

	public KeyStrokeMapping getDirectoryCompare()
	{
		if( directoryCompare == null )
			directoryCompare = new KeyStrokeMapping();

		assert directoryCompare != null : "@AssumeAssertion(nullness)";
		return directoryCompare;
	}

	public void save( final File file )
	  throws IOException
	{
		// A ConfigException from serializing is rethrown wrapped in BugException, so only write
		// failures reach the caller as IOException.
		try
		{
			final XmlDocument root;
			root = XmlSerializer.serialize( this, /*NAME*/ "Accelerators",
			  buildDescriptor()
			);

			XmlSerializer.writeFile( root, file, "UTF-8" );
		}
		catch( final ConfigException e )
		{
			throw new BugException( e );
		}
	}

	private static FileNameMapper buildDescriptor()
	{
		final ObjectRegistry registry;
		registry = new ObjectRegistry();
		// Registers the root tag "AllAccelerators" with AcceleratorsFactory, so deserialize has a
		// factory for the root object.
		registry.registerWithClass(
		  /*NAME*/ "AllAccelerators",
		  Accelerators.class,
		  new AcceleratorsFactory()
		);
		// Adds KeyStrokeMapping's own registrations so the nested mappings can be recreated as
		// well.
		KeyStrokeMapping.registerFactories( registry );

		assert registry != null : "@AssumeAssertion(nullness)";
		return registry;
	}

	@Override
	public void save( final SettingsWriter writer )
	  throws ConfigException
	{
		if( writer == null )
			throw new IllegalArgumentException( "Argument 'writer' for @NotNull parameter of Accelerators.save must not be null" );

		final SettingsWriter writer1 = writer;
		// Fields are written as they are, so a mapping never requested through its getter is
		// stored as null rather than as an empty mapping.
		writer1.setStorable(
		  /*FIELD_NAME*/ "fileCompareAccelerators",
		  fileCompare
		);
		writer1.setStorable(
		  /*FIELD_NAME*/ "fileMergeAccelerators",
		  fileMerge
		);
		writer1.setStorable(
		  /*FIELD_NAME*/ "directoryCompareAccelerators",
		  directoryCompare
		);
	}

	@Override
	public void load( final SettingsReader reader )
	  throws ConfigException
	{
		if( reader == null )
			throw new IllegalArgumentException( "Argument 'reader' for @NotNull parameter of Accelerators.load must not be null" );

		final SettingsReader reader1 = reader;
		// Each key is read with a null default, so a file lacking it leaves the field null and the
		// matching getter later supplies an empty mapping.
		fileCompare = (KeyStrokeMapping)reader1.getStorable(
		  /*FIELD_NAME*/ "fileCompareAccelerators",
		  /*DEFAULT*/ null
		);
		fileMerge = (KeyStrokeMapping)reader1.getStorable(
		  /*FIELD_NAME*/ "fileMergeAccelerators",
		  /*DEFAULT*/ null
		);
		directoryCompare = (KeyStrokeMapping)reader1.getStorable(
		  /*FIELD_NAME*/ "directoryCompareAccelerators",
		  /*DEFAULT*/ null
		);
	}

	// Lets AcceleratorsFactory reach the private constructor.
	Accelerators( final AcceleratorsFactory factory )
	{
		this();
	}
}
