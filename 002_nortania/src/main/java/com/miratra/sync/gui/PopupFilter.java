/*
 * Display-wide Activate filter that dismisses a TransientPopup whenever anything other than the
 * popup's own shell is activated.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PopupFilter implements Listener
{
	final Display display;
	final TransientPopup owner;

	PopupFilter( TransientPopup owner, Display display )
	{
		this.owner = owner;
		this.display = display;
	}

	public void handleEvent( Event event )
	{
		if ( this.owner.popup != null && event.widget == this.owner.popup )
			return;
		// The filter removes itself first, which makes it one-shot, so each later popup installs a
		// fresh one.
		this.display.removeFilter( SWT.Activate, this );
		if ( this.owner.popup != null )
			this.owner.popup.dispose();
	}
}
