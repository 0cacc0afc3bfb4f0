/*
 * Serves images from a prebuilt map laid out as a grid, finding each one by its flattened
 * row-and-column key.
 */
package com.miratra.sync.gui;

import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

class ImageGrid implements ImageProvider
{
	/** Keys are row * columns + column. */
	final Map/*<Integer,Image>*/ images;
	final int columns;
	final ResourceCache owner;

	ImageGrid( ResourceCache owner, Map/*<Integer,Image>*/ images, int columns )
	{
		this.owner = owner;
		this.images = images;
		this.columns = columns;
	}

	@NotNull
	public Image getImage( int row, int column )
	{
		// Example: with 4 columns, row 2 column 3 gives key 11. An absent key throws
		// IllegalStateException instead of returning null.
		final Image image = (Image)this.images.get( new Integer( row * this.columns + column ) );
		if ( image == null )
			throw new IllegalStateException();
		return image;
	}
}
