/*
 * Shows a short, disabled, borderless message shell over a control, either centred on it or just
 * above the cursor. It is removed by a timer task after two seconds, or as soon as another shell
 * is activated. The popup field is the only state: show sets it, PopupDisposeListener clears it on
 * disposal, and show does nothing while it is set.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class TransientPopup
{
	Shell popup;

	public void show( @NotNull String text, int verticalHint, boolean followCursor, @NotNull Control focusOwner, @NotNull Runnable onTimeout )
	{
		if ( text == null )
			throw new IllegalArgumentException();
		if ( focusOwner == null )
			throw new IllegalArgumentException();
		if ( onTimeout == null )
			throw new IllegalArgumentException();

		if ( this.popup != null )
			return;

		final Display display = focusOwner.getDisplay();
		// Maps the control's bounds from its parent's coordinates to display coordinates.
		final Rectangle b = display.map( focusOwner.getParent(), null, focusOwner.getBounds() );

		final int alphaOverObscured = 255 - 1;
		this.popup = new Shell( focusOwner.getShell(), SWT.NO_TRIM );
		this.popup.setLayout( new FillLayout() );
		this.popup.setAlpha( alphaOverObscured );
		this.popup.setEnabled( false );
		this.popup.addListener( SWT.Dispose, new PopupDisposeListener( this ) );

		display.addFilter( SWT.Activate, new PopupFilter( this, display ) );

		final StyledText styledText = new StyledText( this.popup, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY );
		styledText.setFont( QSwt.getResources().getBoldFont() );
		styledText.setText( text );
		styledText.setCaret( null );
		styledText.setMargins( 5, 5, 5, 5 );
		styledText.setBackground( display.getSystemColor( SWT.COLOR_INFO_BACKGROUND ) );
		styledText.setForeground( display.getSystemColor( SWT.COLOR_INFO_FOREGROUND ) );
		styledText.setSelectionBackground( styledText.getBackground() );

		final Point popupSize = ControlBounds.getPreferredSize( this.popup );
		int x = b.x + ( b.width - popupSize.x ) / 2;
		// The vertical factor is (sign + 3) / 6 of the free space: one third for a negative hint,
		// half for zero, two thirds for a positive one. Example: 30 spare pixels from y 100 give
		// 110, 115 or 120.
		int y = b.y + ( b.height - popupSize.y ) * ( Integer.signum( verticalHint ) + 3 ) / 6;

		// The centred point is kept for the follow-cursor task even when the popup opens at the
		// cursor.
		final Point tip = new Point( x, y );

		if ( followCursor )
		{
			final Point cursor = display.getCursorLocation();
			// Follow-cursor mode centres the popup horizontally just above the cursor.
			x = cursor.x - popupSize.x / 2;
			y = cursor.y - popupSize.y;
		}

		this.popup.setBounds( x, y, popupSize.x, popupSize.y );

		this.popup.setVisible( true );

		final int timeout = 2 * 1000;
		final Runnable gone = new HidePopupTask( this, focusOwner, onTimeout );
		// With followCursor, the timer first runs a PopupMoveTask given the centred point and the
		// hide task; otherwise it runs the hide task directly.
		final Runnable hideAction = followCursor ?
			new PopupMoveTask( this, gone, tip ) :
			gone;
		QSwt.scheduleTimer( timeout, hideAction );
	}

	public void hide()
	{
		if ( this.popup == null )
			return;
		// The field is cleared by the dispose listener, not here.
		this.popup.dispose();
	}

	public boolean isShowing()
	{
		return this.popup != null;
	}
}
