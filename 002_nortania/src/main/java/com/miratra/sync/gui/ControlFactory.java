/*
 * Builds the wrapped-text controls used in the GUI (plain labels, clickable links and styled
 * text), each as a WrappedTextComposite panel that gets the text, a default width and optional
 * minimum text widths. Every factory method throws IllegalArgumentException for a null parent
 * before it builds anything. Two static helpers measure label text: one binary-searches for the
 * narrowest width at which a label fits a target height, and one finds the widest single word of a
 * text.
 */
package com.miratra.sync.gui;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.StringEscapes;

public class ControlFactory
{
	/**
	 * Same as the five-argument form, with no minimum text widths.
	 */
	@NotNull
	public static Control createLabel( String value, Font font, int defaultWidth, @NotNull Composite parent )
	{
		if ( parent == null )
			throw new IllegalArgumentException();

		return createLabel( value, font, defaultWidth, null, parent );
	}

	@NotNull
	public static Control createLabel( String text, Font fontTarget, int defaultWidth, int[] minTextWidths, @NotNull Composite parent )
	{
		if ( parent == null )
			throw new IllegalArgumentException();

		return new LabelPanel( text, defaultWidth, minTextWidths, parent, fontTarget );
	}

	@NotNull
	public static Control createLink( String text, Font fontTarget, int defaultWidth, int[] minTextWidths, @NotNull Composite parent, @NotNull SelectionListener onLinkPressed )
	{
		if ( parent == null )
			throw new IllegalArgumentException();
		if ( onLinkPressed == null )
			throw new IllegalArgumentException();

		return new LinkPanel( text, defaultWidth, minTextWidths, parent, fontTarget, onLinkPressed );
	}

	@NotNull
	public static Control createStyledText( String text, Font fontNormal, int defaultWidth, @NotNull Composite parent, @NotNull StyleSpec normalColor )
	{
		if ( parent == null )
			throw new IllegalArgumentException();
		if ( normalColor == null )
			throw new IllegalArgumentException();

		return createStyledText( text, fontNormal, defaultWidth, null, parent, normalColor );
	}

	@NotNull
	public static Control createStyledText( String text, Font fontNormal, int defaultWidth, int[] minTextWidths, @NotNull Composite parent, @NotNull StyleSpec normalColor )
	{
		if ( parent == null )
			throw new IllegalArgumentException();
		if ( normalColor == null )
			throw new IllegalArgumentException();

		// All bulleted lines of this panel share this one bullet range. StyleRangeCollector also
		// uses its 10-pixel glyph width as the wrap indent, so continuation lines start where the
		// text after the bullet starts.
		final StyleRange bulletRange = new StyleRange();
		bulletRange.metrics = new GlyphMetrics( 0, 0, 10 );

		return new StyledTextPanel( text, defaultWidth, minTextWidths, parent, fontNormal, normalColor, bulletRange );
	}

	/**
	 * Searches between minDefaultWidth and maxDefaultWidth, which must satisfy min < max, for the
	 * smallest width at which the wrapped label is no taller than height. The label is measured
	 * with whatever text it already holds; s appears only in log output.
	 */
	public static Point measurePreferredSize( String s, int minDefaultWidth, int maxDefaultWidth, int height, Label label, boolean showError )
	{
		int minWidth = minDefaultWidth;
		int maxWidth = maxDefaultWidth;
		Assertions.check( minWidth < maxWidth );

		final LeveledLog q = Logging.getLogger( "q.textLabel.autoWrapping" );

		// binary search to determine minimum width
		for ( ; ; )
		{
			// The loop keeps minWidth too narrow (text taller than height) and maxWidth wide
			// enough, and it stops when the two are adjacent. Example: bounds 100 and 300 test
			// 200; if 200 fits, the range becomes 100..200 and the next test is 150.
			if ( maxWidth - minWidth <= 1 )
				break;

			final int testWidth = (minWidth + 1 + maxWidth) / 2;
			final Point size = label.computeSize( testWidth, -1 );
			if ( q.isDebugEnabled() )
				q.debug( " preferredSize for width=" + testWidth + ": " + size.x + "x" + size.y );

			// With showError set, a height below the target is logged and ends the search early,
			// and the result is then minWidth + 1 from the current lower bound.
			if ( showError &&  size.y < height )
			{
				q.error( "error detecting size for the following text (maxDefaultWidth = " + maxDefaultWidth + ")" );
				q.error( StringEscapes.quoteJava( s ) );
				break;
			}

			if ( size.y > height )
				minWidth = testWidth;
			else
				maxWidth = testWidth;
		}

		// After a normal finish, minWidth + 1 equals maxWidth, the narrowest fitting width.
		final int preferredWidth = minWidth + 1;
		if ( q.isDebugEnabled() )
			q.debug( " preferredSize for '" + s + "': " + preferredWidth + "x" + height );
		return new Point( preferredWidth, height );
	}

	@NotNull
	public static Control createSimpleLabel( String text, Font defaultFont, @NotNull Composite parent )
	{
		if ( defaultFont == null )
			throw new IllegalArgumentException();
		if ( parent == null )
			throw new IllegalArgumentException();

		final Label label = new Label( parent, SWT.LEFT );
		label.setText( text );
		label.setFont( defaultFont );

		return label;
	}

	/**
	 * Returns the pixel width of the longest token split on spaces and newlines, or 0 if there are
	 * no tokens. Each token is written into the label to be measured, so afterwards the label
	 * holds the last token instead of its earlier text.
	 */
	public static int measureMaxWordWidth( String text, Label label )
	{
		int maxWidth = 0;
		final StringTokenizer lt = new StringTokenizer( text, " \n", false );
		while ( lt.hasMoreTokens() )
		{
			final String line = lt.nextToken();

			label.setText( line );
			maxWidth = Math.max( maxWidth, ControlBounds.getPreferredSize( label ).x );
		}

		return maxWidth;
	}
}
