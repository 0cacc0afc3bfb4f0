/*
 * Clears the TransientPopup's shell reference when that shell is disposed, so isShowing() turns
 * false and show() can open a new popup.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PopupDisposeListener implements Listener
{
	final TransientPopup owner;

	PopupDisposeListener( TransientPopup owner )
	{
		this.owner = owner;
	}

	public void handleEvent( Event e )
	{
		this.owner.popup = null;
	}
}
