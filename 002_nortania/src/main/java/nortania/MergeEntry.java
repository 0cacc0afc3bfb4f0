/*
 * One remembered merge: two input files and a target file, kept in History's merge list and stored
 * through History's path helpers. Unlike CompareEntry, its equality and hashing depend on which
 * file sits in which role.
 */
package nortania;

import java.io.File;

public final class MergeEntry implements Storable
{
	private File left;
	private File right;
	private File merge;
	
	/*------------------------------------------------------
	constructors
	------------------------------------------------------*/
	public MergeEntry()
	{
	}
	
	public MergeEntry( final File left, final File right, final File merge )
	{
		this.left = left;
		this.right = right;
		this.merge = merge;
	}
	
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public int hashCode()
	{
		// Each path gets a different weight, so swapping left and right usually changes the hash,
		// which fits the ordered equals below.
		return 31 * (31 * left.hashCode() + right.hashCode()) + merge.hashCode();
	}
	
	@Override
	public boolean equals( final Object obj )
	{
		if( obj == null || getClass() != obj.getClass() )
			return false;

		final MergeEntry o = (MergeEntry)obj;
		return Comparisons.equal( left, o.left ) &&
		  Comparisons.equal( right, o.right ) &&
		  Comparisons.equal( merge, o.merge );
	}

	public File getLeft()
	{
		return left;
	}

	public File getRight()
	{
		return right;
	}

	public File getMerge()
	{
		return merge;
	}

	public boolean hasMissing()
	{
		// True if any of the three paths is not an existing regular file.
		return isMissing( left ) || isMissing( right ) || isMissing( merge );
	}

	public String describe()
	{
		// Gives a text such as "p1 vs. p2 to p3", with each path shortened by PathFormatter.
		return PathFormatter.formatPath( left ) + " vs. " + PathFormatter.formatPath( right ) +
		  " to " + PathFormatter.formatPath( merge );
	}
	
	private boolean isMissing( final File side )
	{
		// Uses isFile, so a directory in any role also counts as missing.
		return !side.isFile();
	}

	@Override
	public void save( final SettingsWriter output )
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of MergeEntry.save must not be null" );

		final SettingsWriter output1 = output;
		History.writePath( /*KEY*/ "left", left, output1 );
		History.writePath( /*KEY*/ "right", right, output1 );
		History.writePath( /*KEY*/ "merge", merge, output1 );
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of MergeEntry.load must not be null" );

		final SettingsReader input1 = input;
		// Absent keys give null paths.
		left = History.readPath( /*KEY*/ "left", input1 );
		right = History.readPath( /*KEY*/ "right", input1 );
		merge = History.readPath( /*KEY*/ "merge", input1 );
	}
}
