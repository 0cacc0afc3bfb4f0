/*
 * Editable combo for choosing a date pattern, or a time pattern in time mode. It offers fixed
 * presets plus the locale's short pattern, sorted. Each text change, via fireChanged, or each
 * setFormat re-checks the text in updatePattern. A valid pattern is stored and pushed to the
 * FormatTarget as a SimpleDateFormat; otherwise null is pushed and getProcessedText throws.
 */
package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.ControlBounds;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class FormatPatternField extends EditableComboField {
	private final FormatTarget formatTarget;
	private final boolean timeMode;
	private String pattern2;
	/**
	 * Set only while setFormat changes the selection and value, so fireChanged skips its update
	 * during that window.
	 */
	private boolean updating;

	public FormatPatternField( final String labelText, final FormatTarget formatTarget, final boolean timeMode, final @NotNull Composite parent ) {
		super( labelText, parent );
		if (formatTarget == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
		}
		if (parent == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) );
		}

		this.formatTarget = formatTarget;
		this.timeMode = timeMode;

		// A set, so the locale's short pattern does not appear twice when it equals one of the
		// presets.
		Set<String> set = new HashSet<>();

		if (timeMode) {
			set.add( "HH:mm" );
			set.add( "hh:mm a" );
			set.add( "HH:mm:ss" );
			set.add( "hh:mm:ss a" );

			// Adds the locale's short time pattern only when patternOf yields a non-null result.
			String pattern = DatePatternUtils.patternOf( DateFormat.getTimeInstance( DateFormat.SHORT ), "HH:mm:ss" );
			if (pattern != null) {
				set.add( pattern );
			}
		} else {
			set.add( "yyyy-MM-dd" );
			set.add( "yyyy/dd/MM" );
			set.add( "dd.MM.yyyy" );
			set.add( "MM/dd/yyyy" );

			String pattern = DatePatternUtils.patternOf( DateFormat.getDateInstance( DateFormat.SHORT ), "yyyy-MM-dd" );
			if (pattern != null) {
				set.add( pattern );
			}
		}

		ControlBounds.initSize( this.getInputControl() );

		// Items are shown in alphabetical order, not in the order added.
		List<String> list = new ArrayList<>( set );
		Collections.sort( list );
		this.setItemsPreserving( list, false );
		this.finish();
	}

	@Override
	protected void fireChanged() {
		// During setFormat no update runs and listeners are not notified; setFormat then calls
		// updatePattern once itself.
		if (this.updating) {
			return;
		}

		this.updatePattern();
		super.fireChanged();
	}

	@Override
	public void setVisibleItems( final int visibleItems ) {
	}

	public String getProcessedText() throws ReportableException {
		// pattern2 is null until updatePattern accepts a pattern, and again after any rejected
		// text.
		if (this.pattern2 == null) {
			throw new ReportableException( this, "The specified format is invalid.", "Choose or customize one from the predefined values." );
		}

		return this.pattern2;
	}

	public void setFormat( final String format ) {
		this.updating = true;

		try {
			this.selectValue( format );
			this.setValue( format );
		} finally {
			this.updating = false;
		}

		this.updatePattern();
	}

	/**
	 * A pattern must pass isValidDatePattern and also construct a SimpleDateFormat. A malformed
	 * pattern that throws IllegalArgumentException falls through to the null branch. For instance,
	 * "dd.MM.yyyy" is refused in time mode, so the target receives null.
	 */
	private void updatePattern() {
		String pattern = this.getTextOrNull();
		// pattern letters that belong to the other mode (date vs. time) are not accepted
		String excludedChars = this.timeMode ? "dDFEGMSwWyzZ" : "ahHkKsmSzZ";

		if (pattern != null && DatePatternUtils.isValidDatePattern( pattern, excludedChars )) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat( pattern );
				this.pattern2 = pattern;
				this.formatTarget.applyFormat( dateFormat );
				return;
			} catch (IllegalArgumentException e) {
			}
		}

		this.pattern2 = null;
		this.formatTarget.applyFormat( null );
	}
}
