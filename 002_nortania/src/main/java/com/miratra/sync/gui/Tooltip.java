/*
 * Shows a rich-text popup shell near a control on mouse hover. The popup hides when the cursor
 * leaves the control, when the control is disposed, or when an optional timer fires.
 * TooltipHoverListener sends hover and exit events to showAt and hideIfCursorOutside. createPopup
 * builds the shell; layoutPopup fills in the text, lines up tab-separated key and value lines in
 * columns, sizes the shell within maxWidth and keeps it on screen. The popup and popupText fields
 * are set together in createPopup and cleared together in hide.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.SystemProperties;

public final class Tooltip
{
	static final LeveledLog log = Logging.getLogger( "q.tooltip" );

	/**
	 * Read once from a prefixed system property; when true, keys in key-value lines are
	 * right-aligned so their colons line up.
	 */
	private static final boolean alignRight = SystemProperties.getPrefixedBoolean( "tooltip.alignRight", false );
	private final Control control;
	/**
	 * Null allows any width; otherwise wider content is rewrapped to this many pixels.
	 */
	private final Integer maxWidth;
	private final Listener listener;
	private Shell popup;
	private StyledText popupText;
	private RichTextBuilder content;
	private TooltipPositionListener positionListener;
	/**
	 * Incremented for each timeout task, so only the newest task may hide the popup.
	 */
	int showCount;
	/**
	 * SWT's timerExec does not run a task given a negative delay, so by default the tooltip never
	 * times out.
	 */
	private int showDelay = -1;
	private int verticalGap = 20;

	public Tooltip( @NotNull Control control )
	{
		// The default maximum width is half the display width, e.g. 960 on a display 1920 pixels
		// wide.
		this( control, (int)(control.getDisplay().getBounds().width * 0.5 ) );
	}

	public Tooltip( @NotNull Control control, Integer maxWidth )
	{
		if ( control == null )
			throw new IllegalArgumentException();

		this.control = control;
		this.maxWidth = maxWidth;
		this.listener = new TooltipHoverListener( this );

		control.addListener( SWT.MouseHover, this.listener );
		control.addListener( SWT.MouseExit, this.listener );
		control.addListener( SWT.Dispose, this.listener );
	}

	public void setText( String text )
	{
		if ( text == null )
		{
			setContent( (RichTextBuilder)null );
		}
		else
		{
			final RichTextBuilder content = new RichTextBuilder();
			content.appendText( text );
			setContent( content );
		}
	}

	public void setContent( RichTextBuilder content )
	{
		this.content = content;
		// Empty content counts as no content and hides the popup.
		if ( this.content != null && this.content.getLength() == 0 )
		{
			this.content = null;
		}

		if ( this.content == null )
		{
			hide();
		}
		else
		{
			// With no popup open, the content is only stored for the next showing; with one open,
			// the text is redone in place and the position is kept.
			if ( this.popupText == null )
				Assertions.check( this.popup == null );
			else
				layoutPopup( null );
		}
	}

	public void setPositionListener( TooltipPositionListener positionListener )
	{
		this.positionListener = positionListener;
	}

	public void setShowDelay( int millis )
	{
		this.showDelay = millis;
	}

	public void setVerticalGap( int pixels )
	{
		this.verticalGap = pixels;
	}

	public void show()
	{
		hide();
		// Uses the control's own location as the anchor and schedules no timeout.
		createPopup( this.control.getLocation() );
	}

	public void dispose()
	{
		hide();
		this.control.removeListener( SWT.MouseHover, this.listener );
		this.control.removeListener( SWT.MouseExit, this.listener );
		this.control.removeListener( SWT.Dispose, this.listener );
	}

	void showAt( @NotNull Point screenPosition )
	{
		if ( screenPosition == null )
			throw new IllegalArgumentException();

		hide();
		// The listener is told the position even when there is no content to show.
		if ( this.positionListener != null )
			this.positionListener.setPosition( screenPosition );

		if ( this.content == null )
			return;

		final Display display = createPopup( screenPosition );
		log.debug( "showed " + this.showDelay );
		// Each task takes a new generation, so a timer left from an earlier showing finds a
		// mismatch and does nothing.
		display.timerExec( this.showDelay, new TooltipTimeoutTask( this ) );
	}

	final void hideIfCursorOutside()
	{
		if ( this.popup == null )
			return;

		// Moving from the control onto the popup itself keeps the popup open.
		if ( this.control.getDisplay().getCursorControl() == this.popup )
		{
			log.debug( "cursor control == popup" );
			return;
		}

		log.debug( "dispose" );
		hide();
	}

	private Display createPopup( Point screenPosition )
	{
		final Display display = this.control.getDisplay();
		this.popup = new Shell( this.control.getShell(), SWT.NO_FOCUS | SWT.TOOL | SWT.ON_TOP );
		this.popup.setBackground( display.getSystemColor( SWT.COLOR_INFO_BACKGROUND ) );
		final FillLayout layout = new FillLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		this.popup.setLayout( layout );
		// Keeps the fields cleared when the shell is disposed from elsewhere, such as when its
		// parent shell is disposed.
		this.popup.addListener( SWT.Dispose, new TooltipDisposeListener( this ) );

		this.popupText = new StyledText( this.popup, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY );
		this.popupText.setForeground( display.getSystemColor( SWT.COLOR_INFO_FOREGROUND ) );
		this.popupText.setBackground( display.getSystemColor( SWT.COLOR_INFO_BACKGROUND ) );

		layoutPopup( screenPosition );

		this.popup.setVisible( true );
		return display;
	}

	final void hide()
	{
		if ( this.popup != null )
		{
			this.popup.dispose();
			this.popup = null;
		}
		this.popupText = null;
	}

	private void layoutPopup( Point screenPosition )
	{
		if ( this.content != null )
		{
			this.content.applyTo( this.popupText );
		}
		else
		{
			this.popupText.setText( null );
			this.popupText.setStyleRanges( null );
		}

		// The first resize gives the text a width so getTextBounds can measure the keys; the
		// second takes the changed tab stops into account.
		resizePopup();
		applyTabStops( this.popupText );
		final Point size = resizePopup();

		if ( screenPosition != null )
		{
			final Display display = this.popupText.getDisplay();
			final Rectangle displayBounds = display.getClientArea();
			// Places the popup 20 pixels below the given point, mapped from the control's
			// coordinates to display coordinates.
			final Point mapped = display.map( this.control, null, screenPosition.x, screenPosition.y + 20 );
			// If the popup would run past the right edge, it is pulled left to end 5 pixels inside
			// it.
			if ( mapped.x + size.x >= displayBounds.width )
				mapped.x = displayBounds.width - size.x - 5;
			// If the bottom would overflow, the popup flips above the point. Example: with client
			// height 1080, y 1000, popup height 150 and the default gap, the new y is 1000 - 150 -
			// 20 - 20 = 810, but never above the client area's top.
			if ( mapped.y + size.y >= displayBounds.height )
				mapped.y = Math.max( displayBounds.y, mapped.y - size.y - this.verticalGap - 20 );
			this.popup.setLocation( mapped );
		}
	}

	private Point resizePopup()
	{
		// The natural size is kept unless it is wider than maxWidth; then the width hint rewraps
		// the text and the height grows.
		Point size = this.popup.computeSize( SWT.DEFAULT, SWT.DEFAULT );
		if ( this.maxWidth != null )
		{
			final int maxWidth = this.maxWidth.intValue();
			if ( size.x > maxWidth )
			{
				size = this.popup.computeSize( maxWidth, SWT.DEFAULT );
			}
		}
		this.popup.setSize( size );
		return size;
	}

	private void applyTabStops( StyledText text )
	{
		final StyledTextContent content = text.getContent();

		// the idea: for each paragraph separated by lines with no tabstops,
		// calculate max key width, then set the tab stops for the paragraph

		int tabIndex = -1;
		final int lines = content.getLineCount();
		for ( int i = 0; i < lines; i++ )
		{
			final String line = content.getLine( i );
			if ( line.indexOf( "\t" ) >= 0 )
				continue;

			applyTabStopsRange( tabIndex, i, content, text );
			tabIndex = i;
		}
		applyTabStopsRange( tabIndex, text.getLineCount(), content, text );
	}

	private void applyTabStopsRange( int firstIndex, int beyondLastIndex, StyledTextContent content, StyledText text )
	{
		final int paragraphLines = beyondLastIndex - firstIndex - 1;
		if ( paragraphLines < 1 )
			return;

		int keyWidth = 0;
		for ( int i = firstIndex + 1; i < beyondLastIndex; i++ )
		{
			final int lineOffset = content.getOffsetAtLine( i );
			final String line = content.getLine( i );
			// A key counts only if it is non-empty and ends at the first ":\t" with no tab before
			// it.
			final int indexOfAreaWeBreakAt = line.indexOf( ":\t" );
			if ( indexOfAreaWeBreakAt < 1 )
				continue;

			final int lastIndexOfTab = line.lastIndexOf( '\t', indexOfAreaWeBreakAt );
			if ( lastIndexOfTab >= 0 )
				continue;

			final int width = text.getTextBounds( lineOffset, lineOffset + indexOfAreaWeBreakAt ).width;
			keyWidth = Math.max( keyWidth, width );
		}

		if ( alignRight )
		{
			for ( int i = firstIndex + 1; i < beyondLastIndex; i++ )
			{
				final int lineOffset = content.getOffsetAtLine( i );
				final String line = content.getLine( i );
				final int indexOfAreaWeBreakAt = line.indexOf( ":\t" );
				if ( indexOfAreaWeBreakAt < 1 )
					continue;

				final int lastIndexOfTab = line.lastIndexOf( '\t', indexOfAreaWeBreakAt );
				if ( lastIndexOfTab >= 0 )
					continue;

				final int width = text.getTextBounds( lineOffset, lineOffset + indexOfAreaWeBreakAt ).width;
				// Indents shorter keys so the colons line up: key widths 30 and 50 give keyWidth
				// 50 and an indent of 20 on the first line.
				text.setLineIndent( i, 1, Math.max( 0, keyWidth - width ) );
			}
		}

		// A single tab stop 5 pixels past the widest key puts every value of the paragraph in one
		// column; with keyWidth 50 it sits at 55.
		text.setLineTabStops( firstIndex + 1, paragraphLines, new int[]{ keyWidth + 5 } );
	}
}
