/*
 * Hands out the colours of the compare views as SWT colours made from the RGB values of the
 * conflict colour settings. Each getter reads its value from the settings on every call, and the
 * SWT colour for a value is made once and then kept in a cache; refresh empties the cache so later
 * calls build colours anew.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

import com.miratra.sync.gui.RgbColor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the colours of the compare views from the text colour settings. The colours follow the
 * settings as they change; the marker colours of a change (borders, connector, overview) are
 * darker shades of its background.
 */
public final class DiffColorSchemeFactory
{
	/**
	 * Only the static create method is meant to be used; no instances are made.
	 */
	private DiffColorSchemeFactory()
	{
	}

	@NotNull
	public static DiffColorScheme create( @NotNull ConflictColorSettings settings, @NotNull Display display )
	{
		return new SettingsColors( settings, display );
	}

	private static final class SettingsColors implements DiffColorScheme
	{
		private final ConflictColorSettings settings;
		private final Display display;
		/**
		 * Cache of SWT colours keyed by RGB value, so getters that read the same setting, such as
		 * the added and text colours, share one colour object.
		 */
		private final Map<RgbColor, Color> colors = new HashMap<>();

		SettingsColors( @NotNull ConflictColorSettings settings, @NotNull Display display )
		{
			this.settings = settings;
			this.display = display;
		}

		private Color color( RgbColor rgb )
		{
			// A missing setting yields no colour and leaves the cache untouched.
			if ( rgb == null )
			{
				return null;
			}
			Color color = colors.get( rgb );
			if ( color == null )
			{
				color = rgb.createColor( display );
				colors.put( rgb, color );
			}
			return color;
		}

		private Color darker( RgbColor rgb )
		{
			// Each channel is scaled by 3/4 with integer division, e.g. 255, 128, 0 becomes 191,
			// 96, 0; the result is cached like any other value.
			return color( new RgbColor( rgb.getRed() * 3 / 4, rgb.getGreen() * 3 / 4, rgb.getBlue() * 3 / 4 ) );
		}

		@Override
		public Color getDiffBackground()
		{
			return color( settings.getBackgroundEditable() );
		}

		@Override
		public Color getAddedColor()
		{
			return color( settings.getForegroundText() );
		}

		@Override
		public Color getRemovedColor()
		{
			return color( settings.getBackgroundGutter() );
		}

		@Override
		public Color getChangedColor()
		{
			return color( settings.getForegroundGutter() );
		}

		@Override
		public Color getConflictColor()
		{
			return color( settings.getForegroundWhitespace() );
		}

		@Override
		public Color getBorderColor()
		{
			return color( settings.getForegroundGutter() );
		}

		@Override
		public Color getSelectionColor()
		{
			return color( settings.getCurrentLineColor() );
		}

		@Override
		public Color getTextColor()
		{
			return color( settings.getForegroundText() );
		}

		@Override
		public Color getGutterColor()
		{
			return color( settings.getBackgroundGutter() );
		}

		@Override
		public Color getLineColor()
		{
			return color( settings.getBackgroundReadOnly() );
		}

		@Override
		public void refresh()
		{
			// the panes may still show the old colours; they are picked up again from the settings
			colors.clear();
		}

		@Override
		public Color changedBackground()
		{
			return color( settings.getModifiedBackground() );
		}

		@Override
		public Color changedForeground()
		{
			return darker( settings.getModifiedBackground() );
		}

		@Override
		public Color addedBackground()
		{
			return color( settings.getAddedBackground() );
		}

		@Override
		public Color addedForeground()
		{
			return darker( settings.getAddedBackground() );
		}

		@Override
		public Color removedBackground()
		{
			return color( settings.getRemovedBackground() );
		}

		@Override
		public Color removedForeground()
		{
			return darker( settings.getRemovedBackground() );
		}

		@Override
		public Color getConflictForeground()
		{
			return color( settings.getConflictColor() );
		}

		@Override
		public Color getConflictBackground()
		{
			// Here the darker shade is the background and the plain conflict colour the
			// foreground, the reverse of the change colours above.
			return darker( settings.getConflictColor() );
		}
	}
}
