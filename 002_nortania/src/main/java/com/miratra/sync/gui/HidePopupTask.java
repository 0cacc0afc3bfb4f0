package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Hides a transient popup, gives the focus back to its owner and runs the timeout action.
 */
final class HidePopupTask implements Runnable
{
	final TransientPopup popup;
	final Control focusOwner;
	final Runnable onTimeout;

	HidePopupTask( @NotNull TransientPopup popup, @NotNull Control focusOwner, @NotNull Runnable onTimeout )
	{
		this.popup = popup;
		this.focusOwner = focusOwner;
		this.onTimeout = onTimeout;
	}

	public void run()
	{
		this.popup.hide();
		if ( !this.focusOwner.isDisposed() )
			this.focusOwner.setFocus();
		this.onTimeout.run();
	}
}
