/*
 * Result handler for the copy dialog. On OK it builds the SyncJob with the session's listener
 * registry and file locks, then passes it, wrapped in an OperationCallback, to the session's
 * operation consumer.
 */
package nortania;

class CopyStartHandler extends ResultHandler
{
	final CopyDialogPage dialog;
	final CopyDeleteOperation operation;
	
	CopyStartHandler(CopyDeleteOperation d, CopyDialogPage dialogPage)
	{
		operation = d;
		dialog = dialogPage;
	}

	@Override
	protected void onOk()
	{
		SyncJob job = dialog.createOperation(operation.context.getListenerRegistry(), operation.fileFilter);
		
		operation.context.getOperationConsumer().accept(new OperationCallback(this, job));
	}
}
