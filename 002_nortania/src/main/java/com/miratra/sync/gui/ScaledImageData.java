/*
 * Returns the low-resolution image data below 150% zoom; at higher zoom it loads the "-2.png"
 * variant of the base name through ResourceCache and caches it. Example: zoom 100 gives the
 * low-DPI data and zoom 200 loads the variant. A null load result is tried again on the next call.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;

class ScaledImageData implements ImageDataProvider
{
	final ImageData lowDpiData;
	final String baseName;
	final ResourceCache owner;

	private ImageData scaledData;

	ScaledImageData( ResourceCache owner, ImageData lowDpiData, String baseName )
	{
		this.owner = owner;
		this.lowDpiData = lowDpiData;
		this.baseName = baseName;
	}

	public ImageData getImageData( int zoom )
	{
		if ( zoom < 150 )
		{
			return this.lowDpiData;
		}
		else
		{
			if ( this.scaledData == null )
			{
				this.scaledData = this.owner.loadImageData( this.baseName + "-2.png" );
			}
			return this.scaledData;
		}
	}
}
