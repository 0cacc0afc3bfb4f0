/*
 * One remembered comparison: a left and right path plus whether both are directories, kept in
 * History's compare list and stored through History's path helpers. Equality treats the two sides
 * as unordered, so History drops an earlier entry when the same pair is compared again with its
 * sides swapped.
 */
package nortania;

import java.io.File;

public final class CompareEntry implements Storable
{
	private File left;
	private File right;
	private boolean directory;
	
	/*------------------------------------------------------
	constructors
	------------------------------------------------------*/
	public CompareEntry()
	{
	}
	
	public CompareEntry( final File left, final File right, final boolean directory )
	{
		this.left = left;
		this.right = right;
		this.directory = directory;
	}
	
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public int hashCode()
	{
		// Adding the two side hashes makes the result independent of side order, matching equals:
		// A vs B and B vs A give the same hash, and a directory entry adds 1.
		return 31 * (left.hashCode() + right.hashCode()) + (directory ? 1 : 0);
	}
	
	@Override
	public boolean equals( final Object obj )
	{
		if( obj == null || getClass() != obj.getClass() )
			return false;

		final CompareEntry o = (CompareEntry)obj;
		if( directory != o.directory )
			return false;

		// True when the sides match in order or crosswise, so A vs B equals B vs A as long as the
		// directory flags agree.
		return Comparisons.equal( left, o.left ) && Comparisons.equal( right, o.right ) ||
		  Comparisons.equal( left, o.right ) && Comparisons.equal( right, o.left );
	}

	public File getLeft()
	{
		return left;
	}

	public File getRight()
	{
		return right;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public boolean hasInvalidSide()
	{
		return isInvalidSide( left ) || isInvalidSide( right );
	}

	public String describe()
	{
		// Show simple description for file entries with identical names.
		if( !directory )
		{
			// For a file pair with the same name, such as a.txt in two folders, the result is
			// "a.txt (folder1 vs. folder2)" with each folder passed through PathFormatter; every
			// other entry formats both full paths.
			final String name = left.getName();
			if( Comparisons.equal( name, right.getName() ) )
			{
				return name + " (" + PathFormatter.formatPath( left.getParentFile() ) +
				  " vs. " + PathFormatter.formatPath( right.getParentFile() ) + ")";
			}
		}

		return PathFormatter.formatPath( left ) + " vs. " + PathFormatter.formatPath( right );
	}
	
	private boolean isInvalidSide( final File side )
	{
		// A directory entry needs an existing directory on each side and a file entry an existing
		// regular file; anything else, including a missing path, counts as invalid.
		return directory ? !side.isDirectory() : !side.isFile();
	}
	
	@Override
	public void save( final SettingsWriter output )
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of CompareEntry.save must not be null" );

		final SettingsWriter output1 = output;
		History.writePath( /*KEY*/ "left", left, output1 );
		History.writePath( /*KEY*/ "right", right, output1 );
		output1.setBoolean( /*KEY*/ "directory", directory );
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of CompareEntry.load must not be null" );

		final SettingsReader input1 = input;
		left = History.readPath( /*KEY*/ "left", input1 );
		right = History.readPath( /*KEY*/ "right", input1 );
		// The current flag is kept when the key is absent.
		directory = input1.getBoolean( /*KEY*/ "directory", directory );
	}
}
