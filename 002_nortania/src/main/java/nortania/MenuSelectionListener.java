/*
 * SWT listener that passes selection events on to its action, along with the widget that raised
 * them.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MenuSelectionListener implements Listener
{
	final ActionBase action;

	MenuSelectionListener(final ActionBase action)
	{
		this.action = action;
	}

	@Override
	public void handleEvent(final Event event)
	{
		// Any other event type is ignored, so registering this listener for other types has no
		// effect.
		if (event.type == SWT.Selection)
			action.perform(event.widget);
	}
}
