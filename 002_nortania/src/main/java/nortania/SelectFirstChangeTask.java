/*
 * Deferred runnable that makes the handler's SyncView select its first change.
 */
package nortania;

class SelectFirstChangeTask implements Runnable
{
	final ModelChangeHandler handler;

	SelectFirstChangeTask(ModelChangeHandler paramModelChangeHandler)
	{
		handler = paramModelChangeHandler;

	}

	@Override
	public void run()
	{
		handler.view.selectFirstChange();
	}



}
