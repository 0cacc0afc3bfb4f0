package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

abstract class WrappedTextComposite<T extends Control> extends Composite
{
	private Control content;

	protected abstract T createContent();

	protected abstract void applyText( String s, T content );

	protected WrappedTextComposite( Composite parent )
	{
		super( parent, 0 );

		final GridLayout layout = new GridLayout( 1, false );
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout( layout );
	}

	/**
	 * Creates the content; to be called at the end of the subclass constructor (createContent() needs its fields).
	 */
	protected final void init( String s, int defaultWidth, int[] minTextWidths )
	{
		this.content = createContent();

		// setup default hint for auto-wrap algorithms
		this.applyText( s.replace( ' ', '\n' ), (T)this.content );
		final GridData contentData = new GridData( SWT.FILL, SWT.FILL, true, true );
		this.content.setLayoutData( contentData );

		// with one word per line, the widest word becomes the minimum
		// width hint
		if ( minTextWidths != null )
		{
			final int textWidth = ControlBounds.getPreferredSize( this.content ).x;
			minTextWidths[ 0 ] = Math.max( textWidth, minTextWidths[ 0 ] );
			defaultWidth = Math.max( textWidth, defaultWidth );
		}

		// proper text
		this.applyText( s, (T)this.content );
		contentData.widthHint = defaultWidth;
	}

	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		this.content.setEnabled( enabled );
	}
}
