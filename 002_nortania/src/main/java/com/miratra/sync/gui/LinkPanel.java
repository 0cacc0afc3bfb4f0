/*
 * Supplies an SWT Link as the content of a WrappedTextComposite, with the font and the selection
 * listener attached when it is created, so link clicks in the text reach the listener passed to
 * the factory.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

final class LinkPanel extends WrappedTextComposite<Link>
{
	final Font font;
	final SelectionListener listener;

	LinkPanel( String text, int defaultWidth, int[] minTextWidths, Composite parent, Font font, SelectionListener onLinkPressed )
	{
		super( parent );
		// the fields are needed by createContent(), which init() calls
		this.font = font;
		this.listener = onLinkPressed;
		init( text, defaultWidth, minTextWidths );
	}

	protected Link createContent()
	{
		final Link text = new Link( this, 0 );
		text.setFont( this.font );
		text.addSelectionListener( this.listener );
		return text;
	}

	/**
	 * Link parses its own anchor tags, so the string is passed unchanged.
	 */
	protected void applyText( String s, Link content )
	{
		content.setText( s );
	}
}
