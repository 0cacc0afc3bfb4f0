/*
 * Supplies one of two prepared image data sets by zoom level: the normal one below 150 percent,
 * e.g. at 100, and the high-DPI one otherwise, e.g. at 150 or 200.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;

class DpiImageDataProvider implements ImageDataProvider {

	final ImageData normalData;
	final ImageData hiDpiData;
	final ResourceCache owner;

	DpiImageDataProvider( ResourceCache owner, ImageData normal, ImageData hiDpi ) {
		this.owner = owner;

		this.normalData = normal;
		this.hiDpiData = hiDpi;
	}

	public ImageData getImageData( int zoom ) {
		return zoom < 150 ? normalData : hiDpiData;
	}
}
