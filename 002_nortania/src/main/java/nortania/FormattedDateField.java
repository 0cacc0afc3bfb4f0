/*
 * Read-only style text field showing one fixed date, formatted with whatever DateFormat is pushed
 * through applyFormat. A null format shows the fallback text instead. The constructor sizes the
 * field to fit both the fallback text and the long date or time form.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public class FormattedDateField extends TextField implements FormatTarget {
	private final Date date;
	private final String fallbackText;

	public FormattedDateField( final String labelText, final @NotNull Date date, final String fallbackText, final boolean timeMode, final @NotNull Composite parent ) {
		super( labelText, parent );
		if (date == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
		}
		if (parent == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "4" ) );
		}

		this.fallbackText = fallbackText;
		this.date = date;
		// Measures the preferred size while the fallback text is shown.
		this.applyFormat( (DateFormat)null );

		Text notifier = this.getTextWidget();
		Point preferredSize = ControlBounds.getPreferredSize( notifier );
		DateFormat format = timeMode ? DateFormat.getTimeInstance( DateFormat.LONG ) : DateFormat.getDateInstance( DateFormat.LONG );
		// Then measures again with the long format, whose text is usually the widest form.
		this.applyFormat( format );

		// The size hint is the larger of both measurements, so the field fits either text without
		// resizing.
		Point point2 = GuiUtils.maxPoint( preferredSize, ControlBounds.getPreferredSize( notifier ) );
		ControlBounds.setSizeHint( notifier, point2 );

		this.setText( (String)null );
	}

	@Override
	public void applyFormat( DateFormat format ) {
		String text;

		// A null format, sent when the chosen pattern is invalid, shows the fallback text instead.
		if (format != null) {
			text = format.format( this.date );
		} else {
			text = this.fallbackText;
		}

		this.setText( text );
	}
}
