/*
 * Lazily creates and caches the fonts, colors and images the UI uses on its display, handing out
 * the same object again for the same key. Images load from classpath resources, and a "-2.png"
 * variant is picked when the display's DPI factor is 2; on macOS, grid images combine both sizes
 * so SWT can choose by zoom. Derived images (gray, DPI-scaled, opaque platform icons) are cached
 * per source image. Everything created is recorded in a map, set or list, which dispose() walks
 * when the display is disposed. Most methods must run on the UI thread and check this.
 */
package com.miratra.sync.gui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.BugException;
import nortania.ClassUtils;
import nortania.DebugUtils;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.Platform;
import nortania.RangeUtils;
import nortania.SystemProperties;

/**
 * Provides access to images, colors and fonts.
 */
public final class ResourceCache {

	/**
	 * Fonts made by createFont, disposed first in dispose().
	 */
	private final Collection disposables;
	private final Map images;
	private final Map grayImages;
	/**
	 * Images the cache must dispose even though they are not values of the image maps, such as
	 * grid parts, scaled images and platform icons.
	 */
	private final Set ownedImages;
	private final Map colors;
	private final Map fonts;
	private final Map scaledImages;
	private final Map platformIcons;

	private final Display display;
	/**
	 * The display's DPI factor, read once: 1 disables scaleToDpi and 2 selects the "-2.png" files.
	 */
	private final int dpiLevel;

	private Font boldFont;
	private Font smallFont;
	private Font systemFont;
	private Font fixedFont;

	ResourceCache( @NotNull Display display ) {
		this.disposables = new ArrayList();
		this.images = new HashMap();
		this.grayImages = new HashMap();
		this.ownedImages = new HashSet();
		this.colors = new HashMap();
		this.fonts = new HashMap();
		this.scaledImages = new HashMap();
		this.platformIcons = new HashMap();

		this.display = display;
		this.dpiLevel = GuiUtils.getDpiFactor( display );
	}

	/**
	 * get the bold version of the system font.
	 */
	public @NotNull Font getBoldFont() {
		QSwt.checkSwtThread();
		if ( this.boldFont == null ) {
			// Derived from the first FontData of the system font: a regular font just gets the
			// bold flag, while an already bold one grows instead, e.g. height 12 becomes 13 and
			// height 18 becomes 18 * 10 / 9 = 20.
			final FontData sys = getSystemFont().getFontData()[0];
			float height = sys.height;
			int style = sys.getStyle();
			if ( ( style & SWT.BOLD ) == 0 ) {
				style |= SWT.BOLD;
			}
			else {
				if ( height < 13 ) {
					height++;
				}
				else {
					height = height * 10f / 9f;
				}
			}
			this.boldFont = createFont( sys.getName(), height, style );
		}
		return this.boldFont;
	}

	public @NotNull Font getSmallFont() {
		QSwt.checkSwtThread();
		if ( this.smallFont == null ) {
			final FontData sys = getSystemFont().getFontData()[0];
			float height = sys.height;
			// For example, a 13 point font becomes 11 on macOS and a 10 point font becomes 9
			// elsewhere.
			if ( Platform.isMac() ) {
				height = height * 11f / 13f;
			}
			else {
				height = height * 9f / 10f;
			}

			this.smallFont = createFont( sys.getName(), height, sys.getStyle() );
		}
		return this.smallFont;
	}

	/**
	 * Get the default system font.<br>
	 * May not be disposed.
	 */
	public @NotNull Font getSystemFont() {
		QSwt.checkSwtThread();
		if ( this.systemFont == null ) {
			this.systemFont = this.display.getSystemFont();
		}
		return this.systemFont;
	}

	public @NotNull Font getFixedFont() {
		QSwt.checkSwtThread();
		if ( this.fixedFont == null ) {
			// Name and size come from prefixed system properties; the default name is Monospace on
			// Linux and Courier New elsewhere, and the default size is 10.
			final String fontName = SystemProperties.getPrefixedProperty( "fixedFont.name", Platform.isLinux() ? "Monospace" : "Courier New" );
			final int fontSize = SystemProperties.getPrefixedInt( "fixedFont.size", 5, 20, 10 );
			this.fixedFont = createFont( fontName, fontSize, SWT.NONE );
		}
		return this.fixedFont;
	}

	public @NotNull Image getGrayImage( @NotNull Image image ) {
		QSwt.checkSwtThread();
		// Results are keyed by the source image; the conversion works on the image's data and
		// accepts only direct palettes.
		if ( this.grayImages.containsKey( image ) ) {
			return (Image)this.grayImages.get( image );
		}

		ImageData data = image.getImageData();
		PaletteData paletteData = data.palette;
		Assertions.check( paletteData.isDirect, "unsupported image format" );

		Rectangle bounds = image.getBounds();

		final int rRed = paletteData.redMask;
		final int rGreen = paletteData.greenMask;
		final int rBlue = paletteData.blueMask;

		final int rRedShift = paletteData.redShift;
		final int rGreenShift = paletteData.greenShift;
		final int rBlueShift = paletteData.blueShift;
		int[] pixelArray = new int[bounds.width];
		for ( int y = 0; y < bounds.height; y++ ) {
			data.getPixels( 0, y, bounds.width, pixelArray, 0 );
			for ( int i = 0; i < pixelArray.length; i++ ) {
				final int pixel = pixelArray[i];
				final int rawRed = pixel & rRed;
				final int rawGreen = pixel & rGreen;
				final int rawBlue = pixel & rBlue;

				// Each channel is masked out and moved by the palette's shift, where a negative
				// shift means a move to the right.
				final int red = rRedShift < 0 ? rawRed >>> -rRedShift : rawRed << rRedShift;
				final int green = rGreenShift < 0 ? rawGreen >>> -rGreenShift : rawGreen << rGreenShift;
				final int blue = rBlueShift < 0 ? rawBlue >>> -rBlueShift : rawBlue << rBlueShift;

				// Worked example: red 200, green 100 and blue 50 give (60 + 59 + 5.5) / 3 = 41,
				// which is lifted toward white to 255 - 214 * 4 / 10 = 170; red then becomes
				// blend(200, 170) = (200 + 510) / 4 = 177.
				int gray = (int)( ( 0.3 * red + 0.59 * green + 0.11 * blue ) / 3 );
				gray = 255 - ( 255 - gray ) * 4 / 10;
				final int r = ( blend( red, gray ) ) << -rRedShift;
				final int g = ( blend( green, gray ) ) << -rGreenShift;
				final int b = ( blend( blue, gray ) ) << -rBlueShift;

				final int newPixel = r | g | b;

				data.setPixel( i, y, newPixel );
			}
		}

		// Every alpha value is scaled to five ninths, e.g. fully opaque 255 becomes 141.
		int index = data.alphaData.length;
		while ( index-- > 0 ) {
			int alpha = data.alphaData[index];
			alpha = ( ( alpha & 0xFF ) * 5 ) / 9;
			alpha = RangeUtils.clamp( 0, alpha, 0xFF );
			data.alphaData[index] = (byte)alpha;
		}

		Image grayImage = new Image( image.getDevice(), data );
		this.grayImages.put( image, grayImage );
		return grayImage;
	}

	public @NotNull ImageProvider getImageGrid( String basePath, int rows, int columns ) {
		// Parts are keyed by y * columns + x, so with 4 columns the part at row 1, column 2 has
		// key 6.
		Map subImages = new HashMap();

		// On macOS, the normal and double-size files are split in parallel, and each part gets
		// both versions through a DpiImageDataProvider.
		if ( Platform.isMac() ) {
			Image baseImage = new Image( this.display, loadImageData( basePath + ".png" ) );
			Image baseImage2x = new Image( this.display, loadImageData( basePath + "-2.png" ) );

			ImageSplitter grid1x1 = new ImageSplitter( rows, columns, baseImage );
			ImageSplitter grid2x2 = new ImageSplitter( rows, columns, baseImage2x );

			for ( int y = 0; y < rows; y++ ) {
				for ( int x = 0; x < columns; x++ ) {
					ImageData idata1x = grid1x1.getPart( y, x );
					ImageData idata2x = grid2x2.getPart( y, x );
					Image subImage = new Image( this.display, new DpiImageDataProvider( this, idata1x, idata2x ) );

					trackImage( subImage );
					subImages.put( new Integer( y * columns + x ), subImage );
				}
			}

			// The splitters and base images are needed only while parts are extracted; the parts
			// are tracked so that dispose() frees them.
			grid1x1.dispose();
			grid2x2.dispose();

			baseImage.dispose();
			baseImage2x.dispose();
		}
		else {
			ImageData baseData = loadImageData( getImagePath( basePath, true ) );
			Image baseImage = new Image( this.display, baseData );
			ImageSplitter grid = new ImageSplitter( rows, columns, baseImage );

			for ( int y = 0; y < rows; y++ ) {
				for ( int x = 0; x < columns; x++ ) {
					ImageData idata = grid.getPart( y, x );
					Image subImage = new Image( this.display, idata );

					trackImage( subImage );
					subImages.put( new Integer( y * columns + x ), subImage );
				}
			}

			grid.dispose();
			baseImage.dispose();
		}

		return new ImageGrid( this, subImages, columns );
	}

	public @NotNull Image getImage( @NotNull String path ) {
		return getImage( path, true );
	}

	public @NotNull Image getImage( @NotNull String basePath, boolean enableScaling ) {
		QSwt.checkSwtThread();
		// The cache key is the path alone, so a later call with a different enableScaling gets the
		// image created by the first call.
		Image result = (Image)this.images.get( basePath );

		if ( result != null ) {
			return result;
		}

		if ( Platform.isMac() ) {
			ImageData idata1x = loadImageData( basePath + ".png" );
			if ( enableScaling ) {
				result = new Image( this.display, new ScaledImageData( this, idata1x, basePath ) );
			}
			else {
				result = new Image( this.display, idata1x );
			}
		}
		else {
			ImageData idata = loadImageData( getImagePath( basePath, enableScaling ) );
			result = new Image( this.display, idata );
		}

		this.images.put( basePath, result );
		return result;
	}

	/**
	 * Returns the image enlarged by the DPI factor (the image itself at factor 1).
	 */
	public @NotNull Image scaleToDpi( @NotNull Image image ) {
		QSwt.checkSwtThread();
		// At factor 1 the image itself is returned and nothing is cached; otherwise, e.g., a 16x16
		// image at factor 2 becomes a cached 32x32 copy.
		if ( this.dpiLevel == 1 ) {
			return image;
		}
		Image result = (Image)this.scaledImages.get( image );
		if ( result == null ) {
			final Rectangle bounds = image.getBounds();
			result = new Image( this.display, image.getImageData().scaledTo( bounds.width * this.dpiLevel, bounds.height * this.dpiLevel ) );
			this.scaledImages.put( image, result );
			trackImage( result );
		}
		return result;
	}

	/**
	 * Returns an opaque copy of the image with its transparent parts blended onto the widget background,
	 * as the native (Windows) menus can't show alpha images.
	 */
	public @NotNull Image toPlatformIcon( @NotNull Image image ) {
		QSwt.checkSwtThread();
		Image result = (Image)this.platformIcons.get( image );
		if ( result != null ) {
			return result;
		}

		// Each pixel is blended onto the widget background by its alpha, and a pixel equal to
		// transparentPixel counts as alpha 0; e.g. red 255 at alpha 128 over background red 240
		// gives (255 * 128 + 240 * 127) / 255 = 247.
		final ImageData data = image.getImageData();
		final Color background = this.display.getSystemColor( SWT.COLOR_WIDGET_BACKGROUND );
		// A 24-bit direct palette with red in the high byte, matching the (r << 16) | (g << 8) | b
		// packing below.
		final ImageData opaque = new ImageData( data.width, data.height, 24, new PaletteData( 0xFF0000, 0xFF00, 0xFF ) );
		for ( int y = 0; y < data.height; y++ ) {
			for ( int x = 0; x < data.width; x++ ) {
				final org.eclipse.swt.graphics.RGB rgb = data.palette.getRGB( data.getPixel( x, y ) );
				int alpha = data.getAlpha( x, y );
				if ( data.transparentPixel != -1 && data.getPixel( x, y ) == data.transparentPixel ) {
					alpha = 0;
				}
				final int r = ( rgb.red * alpha + background.getRed() * ( 255 - alpha ) ) / 255;
				final int g = ( rgb.green * alpha + background.getGreen() * ( 255 - alpha ) ) / 255;
				final int b = ( rgb.blue * alpha + background.getBlue() * ( 255 - alpha ) ) / 255;
				opaque.setPixel( x, y, ( r << 16 ) | ( g << 8 ) | b );
			}
		}
		result = new Image( this.display, opaque );
		this.platformIcons.put( image, result );
		trackImage( result );
		return result;
	}

	private @NotNull String getImagePath( @NotNull String baseName, boolean enableScaling ) {
		// For example, base "icon" maps to "icon-2.png" only at DPI factor 2 with scaling enabled,
		// and to "icon.png" otherwise.
		final String ext = ( this.dpiLevel == 2 && enableScaling ) ? "-2.png" : ".png";
		final String result = baseName + ext;
		return result;
	}

	public @NotNull Color getColor( @NotNull RgbColor clr ) {
		QSwt.checkSwtThread();
		Color c = (Color)this.colors.get( clr );
		// RgbColor is the map key, so lookups rely on its equals and hashCode; each distinct
		// value's Color is created once.
		if ( c == null ) {
			c = clr.createColor( this.display );
			this.colors.put( clr, c );
		}
		return c;
	}

	/**
	 * adds this image to be disposed by this cache.
	 */
	public void trackImage( @NotNull Image image ) {
		this.ownedImages.add( image );
	}

	void dispose() {
		// Runs from the display's dispose hook through ResourceReleaser; gray images are checked
		// for null before disposal.
		QSwt.checkSwtThread();
		for ( Iterator i = this.disposables.iterator(); i.hasNext(); ) {
			Resource disposable = (Resource)i.next();
			disposable.dispose();
		}

		for ( Iterator i = this.images.values().iterator(); i.hasNext(); ) {
			Image disposable = (Image)i.next();
			disposable.dispose();
		}

		for ( Iterator i = this.grayImages.values().iterator(); i.hasNext(); ) {
			Image image = (Image)i.next();
			if ( image != null ) {
				image.dispose();
			}
		}

		for ( Iterator i = this.colors.values().iterator(); i.hasNext(); ) {
			Color color = (Color)i.next();
			color.dispose();
		}

		for ( Iterator i = this.ownedImages.iterator(); i.hasNext(); ) {
			Image image = (Image)i.next();
			image.dispose();
		}

		for ( Iterator i = this.fonts.values().iterator(); i.hasNext(); ) {
			Font font = (Font)i.next();
			font.dispose();
		}
	}

	final @NotNull ImageData loadImageData( @NotNull String path ) {
		ImageData idata = readImageData( path );
		// A missing resource ends the process: the display is disposed and the VM exits with
		// status -1.
		if ( idata == null ) {
			// we are going to quit anyway...
			if ( DebugUtils.debugUtilsLoaded ) {
				new Throwable().printStackTrace();
			}
			QSwt.disposeDisplay();
			System.exit( -1 );
			throw new BugException();
		}
		return idata;
	}

	private int blend( int base, int alpha ) {
		// Weights the gray value three times as heavily as the channel value, e.g. blend(200, 170)
		// = 177.
		return ( base + alpha * 3 ) / 4;
	}

	private @Nullable ImageData readImageData( @NotNull String path ) {
		final URL url = ClassUtils.getResourceUrl( getClass(), path );

		// A missing resource is logged and reported as null, while a read failure is wrapped in a
		// BugException.
		if ( url == null ) {
			getResourceLogger().fatal( "Can't create URL (" + path + ")" );
			return null;
		}

		try ( InputStream stream = url.openStream() ) {
			return new ImageData( stream );
		}
		catch ( IOException e ) {
			throw new BugException( e );
		}
	}

	private Font createFont( String name, float size, int style ) {
		// FontData takes an int height, so the float height is set afterwards to keep fractional
		// sizes such as 10 * 9 / 10 = 9.0 or 11 * 9 / 10 = 9.9.
		FontData data = new FontData( name, (int)size, style );
		data.height = size;

		Font font = new Font( getSystemFont().getDevice(), data );
		// Recorded so that dispose() frees the font together with the display.
		this.disposables.add( font );

		return font;
	}

	private static LeveledLog getResourceLogger() {
		return Logging.getLogger( "q.swt.resources" );
	}
}
