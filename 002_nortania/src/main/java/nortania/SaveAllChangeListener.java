/*
 * Change callback that first updates the Save All action's enabled state and then tells the view
 * to refresh.
 */
package nortania;

class SaveAllChangeListener implements ChangeListener2
{
	final ViewRefreshListener listener;
	final SaveAllAction owner;

	SaveAllChangeListener(final SaveAllAction owner,final ViewRefreshListener listener)
	{
		this.owner=owner;
		this.listener=listener;
	}

	@Override public void run()
	{
		owner.updateEnabled();
		listener.onRefresh();
	}
}
