/*
 * Handles the OK result of the sync dialog. With nothing checked it only records the current time
 * as checkpoint, if storing is allowed; otherwise it passes the checked rows, the job's session
 * objects and the optional store to Synchronizer.synchronize.
 */
package nortania;

import java.util.Date;
import java.util.List;

class SynchronizeCompletion extends ResultHandler
{
	SynchronizeCompletion(SynchronizeJob job, SyncPanel panel, CheckPointStore checkPointStore)
	{
		this.job = job;
		this.panel = panel;
		this.checkPointStore = checkPointStore;
	}

	protected void onOk() {
		final CheckPointStore checkPointStoreValue;
		// A null store leaves the checkpoint untouched on both paths below.
		checkPointStoreValue = panel.isCheckPointAllowed() ? checkPointStore : null;

		final List checkedItems;
		checkedItems = panel.getCheckedItems();
		if ( checkedItems.isEmpty() ) {
			if ( checkPointStoreValue != null)
				checkPointStoreValue.setCheckPoint( new Date());
		} else {
			final boolean modifiedProfile;
			modifiedProfile = panel.isProfileModified();
			Synchronizer.synchronize(checkedItems, job.session, job.syncSession.getListenerRegistry(),
					job.syncSession.getOperationConsumer(), modifiedProfile, checkPointStoreValue, job.parentContext);
		}
	}

	final SyncPanel panel;
	final CheckPointStore checkPointStore;

	final SynchronizeJob job;
}
