/*
 * Action passed to SyncExecutor.executeWithCallback: it notifies the executor's scheduler list of
 * a change, selects the synced object in the owning action's view, then runs the optional
 * callback.
 */
package nortania;

class SyncRunnable implements Runnable {

    final SyncAction2 owner;
    final SyncExecutor executor;
    final Object syncObject;
    final Runnable callback;

    SyncRunnable( SyncAction2 pOwner , SyncExecutor pExecutor , Object pSyncObject , Runnable pCallback) {
        owner = pOwner;
        executor = pExecutor;
        syncObject = pSyncObject;
        callback = pCallback;
    }

    public void run() {
        executor.getScheduler().notifyChanged();
        owner.getView().select( syncObject );
        if( callback != null ) {
            callback.run();
        }
    }

}
