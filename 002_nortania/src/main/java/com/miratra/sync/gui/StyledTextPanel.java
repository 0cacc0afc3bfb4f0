/*
 * Shows parsed rich text in a read-only, wrapping StyledText inside a WrappedTextComposite.
 * applyText parses the markup and sets the plain text. StyleRangeCollector then gathers the style
 * and link ranges and sets line bullets, and the ranges are applied in a single call.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

import nortania.TextParser;

final class StyledTextPanel extends WrappedTextComposite<StyledText>
{
	final Font font;
	final StyleSpec textStyle;
	final StyleRange bulletRange;

	StyledTextPanel( String s, int defaultWidth, int[] minTextWidths, Composite parent, Font fontTarget, StyleSpec normalColor, StyleRange bulletRange )
	{
		super( parent );
		// the fields are needed by createContent() and applyText(), which init() calls
		this.font = fontTarget;
		this.textStyle = normalColor;
		this.bulletRange = bulletRange;
		init( s, defaultWidth, minTextWidths );
	}

	protected StyledText createContent()
	{
		final StyledText text = new StyledText( this, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY );
		// With no caret and the panel's own background, the editor looks like a label.
		text.setCaret( null );
		text.setBackground( getBackground() );
		text.setFont( this.font );
		StyledTextLinkListener.install( text, textStyle );
		return text;
	}

	protected void applyText( String s, StyledText content )
	{
		final TextParser parser = new TextParser( s );

		// The plain text must be in place before ranges and bullets are applied, because their
		// offsets and line indices refer to it.
		content.setText( parser.getText() );

		final List/*<StyleRange>*/ ranges = new ArrayList();
		parser.accept( new StyleRangeCollector( this, ranges, content ) );

		// setStyleRanges replaces every earlier range, so applying new text leaves no stale styles
		// behind.
		content.setStyleRanges( (StyleRange[])ranges.toArray( new StyleRange[ ranges.size() ] ) );
	}
}
