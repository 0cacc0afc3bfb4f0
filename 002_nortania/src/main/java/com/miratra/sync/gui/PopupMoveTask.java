package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Moves a transient popup which followed the cursor to its resting place, then schedules the next task.
 */
final class PopupMoveTask implements Runnable
{
	private static final int DELAY_MS = 500;

	final TransientPopup popup;
	final Runnable next;
	final Point tip;

	PopupMoveTask( @NotNull TransientPopup popup, @NotNull Runnable next, @NotNull Point tip )
	{
		this.popup = popup;
		this.next = next;
		this.tip = tip;
	}

	public void run()
	{
		if ( this.popup.popup == null || this.popup.popup.isDisposed() )
		{
			this.next.run();
			return;
		}
		this.popup.popup.setLocation( this.tip );
		QSwt.scheduleTimer( DELAY_MS, this.next );
	}
}
