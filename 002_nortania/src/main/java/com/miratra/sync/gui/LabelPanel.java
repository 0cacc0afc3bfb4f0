/*
 * Supplies a wrapping SWT Label as the content of a WrappedTextComposite: the font is set when the
 * label is created and the text is set as plain label text, and the base class's init() drives
 * both calls.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

final class LabelPanel extends WrappedTextComposite<Label>
{
	final Font font;

	LabelPanel( String s, int defaultWidth, int[] minTextWidths, Composite parent, Font fontTarget )
	{
		super( parent );
		// the font is needed by createContent(), which init() calls
		this.font = fontTarget;
		init( s, defaultWidth, minTextWidths );
	}

	protected Label createContent()
	{
		final Label text = new Label( this, SWT.WRAP );
		text.setFont( this.font );
		return text;
	}

	/**
	 * The text is set as given, with no markup parsing.
	 */
	protected void applyText( String s, Label content )
	{
		content.setText( s );
	}
}
