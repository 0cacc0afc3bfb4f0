/*
 * When run, makes the given SyncView navigate with ChangeNavigationMode.NONE.
 */
package nortania;

class ClearSelectionTask implements Runnable
{
	final SyncView view;

	ClearSelectionTask(SyncView paramSyncView)
	{
		view = paramSyncView;
	}

	@Override
	public void run()
	{
		view.navigate(ChangeNavigationMode.NONE);
	}



}
