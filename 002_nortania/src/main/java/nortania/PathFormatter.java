/*
 * Shortens a path for display. The last name is always kept in full, while the parent part is
 * passed through the PathMap from withHomeDirectory and then abbreviated in the middle.
 */
package nortania;

import java.io.File;

final class PathFormatter
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static String formatPath( final File folder )
	{
		final String folderPath = folder.getParent();
		// A path with no parent, such as a bare name, is abbreviated whole, with a limit of 30
		// instead of 25.
		if( folderPath == null )
			return StringUtils.abbreviateMiddle( folder.getAbsolutePath(), 30 );
		
		final PathMap pathMap;
		pathMap = PathMap.withHomeDirectory();
		return StringUtils.abbreviateMiddle( pathMap.shorten( folderPath ), 25 ) +
		  File.separator + folder.getName();
	}
}
