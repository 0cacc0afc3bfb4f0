/*
 * Runs once the confirmation dialog is approved: it wraps the two plans, lock session, notifier,
 * profile flag and checkpoint store in a Synchronizer and hands it to the operation consumer; the
 * Synchronizer's create method does the work.
 */
package nortania;

final class SynchronizeStarter extends ResultHandler
{
	protected void onOk()
	{
		jobRunner.accept(new Synchronizer(leftResult, rightResult, session, notifier, markSynced, checkPointStore, null));
	}

	SynchronizeStarter(OperationConsumer prompt, SyncPlan syncLeft, SyncPlan syncRight,
	                                  FileLocks session, SyncNotifier notifier, boolean modifiedProfile,
                                  CheckPointStore checkPointStore)
	{
		this.jobRunner = prompt;
		this.leftResult = syncLeft;
		this.rightResult = syncRight;
		this.session = session;
		this.notifier = notifier;
		// The panel's profile flag is kept as markSynced and passed on unchanged.
		this.markSynced = modifiedProfile;
		this.checkPointStore = checkPointStore;
	}

	final OperationConsumer jobRunner;
	final SyncPlan leftResult;
	final SyncPlan rightResult;
	final FileLocks session;
	final SyncNotifier notifier;
	final boolean markSynced;
	final CheckPointStore checkPointStore;
}
