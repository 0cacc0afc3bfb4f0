/*
 * Keeps the most recently used compare and merge requests, newest first, and moves them to and
 * from an XML file. Adding an entry removes any equal older entry, puts the new one at the front
 * and then trims that kind of entry to the given maximum. The static load reads the file through a
 * registry covering History, CompareEntry and MergeEntry. writePath and readPath are shared with
 * both entry types and store paths as absolute path strings.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class History implements Storable
{
	private static final LeveledLog logger = Logging.getLogger(
	  "nortania.history"
	);

	/**
	 * Holds file and directory compare entries together, newest first; the directory flag on each
	 * entry tells them apart.
	 */
	private final List compareEntries;
	private final List mergeEntries;
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static History load( final File file, final Set savePaths )
	{
		// A file that can't be parsed or converted is quarantined via IoErrors with savePaths, and
		// a missing one is only logged; in each case an empty history is returned.
		try
		{
			final XmlDocument contents;
			contents = XmlSerializer.readFile( file );

			return (History)XmlSerializer.deserialize( contents, buildDescriptor(),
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
		return new History();
	}
	
	private History()
	{
		compareEntries = new ArrayList();
		mergeEntries = new ArrayList();
	}
	
	/**
	 * Read-only view; changes go through addMergeEntry and removeMergeEntries.
	 */
	public List getMergeEntries()
	{
		return Collections.unmodifiableList( mergeEntries );
	}
	
	/**
	 * Copies the matching entries, in their stored order, into a new unmodifiable list; passing
	 * false for both flags gives an empty list.
	 */
	public List selectCompareEntries( final boolean files, final boolean directories )
	{
		final List result;
		result = new ArrayList( compareEntries.size() );
		for( final Iterator it = compareEntries.iterator(); it.hasNext(); )
		{
			final CompareEntry entry = (CompareEntry)it.next();
			if( entry.isDirectory() )
			{
				if( directories )
					result.add( entry );
			}
			else
			{
				if( files )
					result.add( entry );
			}
		}
		
		return Collections.unmodifiableList( result );
	}
	
	public void addCompareEntry( final File left, final File right, final int maxEntries )
	{
		insertCompareEntry( left, right, /*FILE*/ false );

		// Only file entries are counted, so directory entries are never trimmed here: with
		// maxEntries 3 and file entries A, B, C, D, only D is removed.
		compareEntries.removeAll(
		  limitEntries( selectCompareEntries( /*FILE*/ true, /*DIR*/ false ), maxEntries )
			);
	}
	
	public void addDirectoryCompareEntry( final File left, final File right, final int maxEntries )
	{
		insertCompareEntry( left, right, /*DIR*/ true );

		// The same trimming, but counting only directory entries.
		compareEntries.removeAll(
		  limitEntries( selectCompareEntries( /*FILE*/ false, /*DIR*/ true ), maxEntries )
			);
	}
	
	public void addMergeEntry( final File left, final File right, final File merge, final int maxEntries )
	{
		final MergeEntry newEntry;
		newEntry = new MergeEntry( left, right, merge );

		// Removing an equal entry first keeps each triple at most once; MergeEntry equality
		// depends on side order, so A and B into M and B and A into M stay as two entries.
		mergeEntries.remove( newEntry );
		mergeEntries.add( 0, newEntry );

		// limitEntries collects into a new list, so this removal never changes the list it
		// iterates over.
		mergeEntries.removeAll(
		  limitEntries( mergeEntries, maxEntries )
			);
	}
	
	public void removeCompareEntries( final Collection entries )
	{
		compareEntries.removeAll( entries );
	}
	
	public void removeMergeEntries( final Collection entries )
	{
		mergeEntries.removeAll( entries );
	}

	public void save( final File file )
	  throws IOException
	{
		try
		{
			final XmlDocument root;
			root = XmlSerializer.serialize( this, /*NAME*/ "History", buildDescriptor() );

			XmlSerializer.writeFile( root, file, "UTF-8" );
		}
		catch( final ConfigException e )
		{
			throw new BugException( e );
		}
	}
	
	/**
	 * Returns the entries after the first maxEntries, in order: five entries with maxEntries 2
	 * return the last three, and a limit of zero or less returns all of them.
	 */
	private Collection limitEntries( final List entries, final int maxEntries )
	{
		final List entriesToRemove;
		entriesToRemove = new ArrayList();
		
		int maxCounter = maxEntries;
		for( final Iterator it = entries.iterator(); it.hasNext(); )
		{
			final Object entry = (Object)it.next();
			
			if( maxCounter <= 0 )
				entriesToRemove.add( entry );
			else
				--maxCounter;
		}
		
		return entriesToRemove;
	}

	private void insertCompareEntry( final File leftEntry, final File rightEntry, final boolean directory )
	{
		final CompareEntry newEntry;
		newEntry = new CompareEntry( leftEntry, rightEntry, directory );

		// Drops an earlier equal entry before putting the new one at index 0; for CompareEntry
		// that also matches the same pair with its sides swapped, as long as the directory flag is
		// the same.
		compareEntries.remove( newEntry );
		compareEntries.add( 0, newEntry );
	}
	
	private static FileNameMapper buildDescriptor()
	{
		final ObjectRegistry registry;
		registry = new ObjectRegistry();
		// Maps each element tag to its class and factory so deserialize can rebuild the whole
		// history tree.
		registry.registerWithClass(
		  /*NAME*/ "History",
		  History.class,
		  new HistoryFactory()
		);
		registry.registerWithClass(
		  /*NAME*/ "CompareEntry",
		  CompareEntry.class,
		  new CompareEntryFactory()
		);
		registry.registerWithClass(
		  /*NAME*/ "MergeEntry",
		  MergeEntry.class,
		  new MergeEntryFactory()
		);

		return registry;
	}

	@Override
	public void save( final SettingsWriter output )
	  throws ConfigException
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of History.save must not be null" );

		final SettingsWriter output1 = output;
		output1.setCollectionChild(
		  /*KEY*/ "compareEntries",
		  compareEntries
		);
		output1.setCollectionChild(
		  /*KEY*/ "mergeEntries",
		  mergeEntries
		);
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of History.load must not be null" );

		final SettingsReader input1 = input;
		// The final lists are passed in to be filled rather than replaced.
		input1.getCollectionChild(
		  /*KEY*/ "compareEntries",
		  compareEntries
		);
		input1.getCollectionChild(
		  /*KEY*/ "mergeEntries",
		  mergeEntries
		);
	}
	
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static void writePath( final String key, final File path, final SettingsWriter output )
	{
		// Stores the absolute path, so a relative File is resolved against the working directory
		// at save time; a null path is written as null.
		output.setString( key, ( path != null ) ? path.getAbsolutePath() : null );
	}

	public static File readPath( final String key, final SettingsReader input )
	  throws ConfigException
	{
		final String absolutePath;
		// A missing key gives null, which becomes a null File rather than a File for an empty
		// path.
		absolutePath = input.getString( key, /*DEFAULT*/ null );

		final File path;
		path = ( absolutePath != null ) ?
		  new File( absolutePath )
		  : null;

		return path;
	}

	// Lets HistoryFactory reach the private constructor.
	History( final HistoryFactory factory )
	{
		this();
	}
}
