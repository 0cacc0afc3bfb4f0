/*
 * Routes events for an OverviewBar: paint goes to paintOverview, mouse enter, exit and move update
 * the hand cursor, and mouse down tells every listener which item lies under the click.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OverviewBarListener implements Listener
{
	final OverviewBar owner;

	OverviewBarListener( OverviewBar overviewBar )
	{
		owner = overviewBar;
	}

	@Override
	public void handleEvent( Event e )
	{
		if( e.type == SWT.Paint )
		{
			owner.paintOverview( e );
		}
		else if( e.type == SWT.MouseEnter || e.type == SWT.MouseExit || e.type == SWT.MouseMove )
		{
			owner.updateCursor( e.y );
		}
		else if( e.type == SWT.MouseDown )
		{
			Object item = owner.itemAt( e.y );
			if( item == null )
			{
				// Clicks with no item within 10 rows are ignored.
				return;
			}
			for( ItemListener listener : (List<ItemListener>)owner.listeners )
			{
				listener.itemSelected( item );
			}
		}
	}
}
