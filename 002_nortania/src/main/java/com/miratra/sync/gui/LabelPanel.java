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
		// the font is needed by createContent(), which the super constructor calls
		this.font = fontTarget;
		super( s, defaultWidth, minTextWidths, parent );
	}

	protected Label createContent()
	{
		final Label text = new Label( this, SWT.WRAP );
		text.setFont( this.font );
		return text;
	}

	protected void applyText( String s, Label content )
	{
		content.setText( s );
	}
}
