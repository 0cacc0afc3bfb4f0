/*
 * SWT listener that calls owner.onEvent for events of type 11 and, for type 12, removes the stored
 * listener from the display's type-39 listeners.
 */
package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ShellEventListener implements Listener {
	final ShellOwner owner;

	final Display display;

	final Listener listener;

	@Override
	public void handleEvent( Event e ) {
		if ( e.type == 11 ) {
			owner.onEvent();
		} else if ( e.type == 12 ) {
			display.removeListener( 39, listener );
		}
	}

	ShellEventListener( ShellOwner owner, Display display, Listener listener )
			 {
		super();
		this.owner = owner;
		this.display = display;
		this.listener = listener;
	}

}
