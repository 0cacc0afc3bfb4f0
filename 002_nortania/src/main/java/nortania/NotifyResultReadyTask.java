/*
 * Delivers a finished ChangeSetData to the listener together with the task's context and source
 * and a ChangeNavigationMode freshly built from resultType; a disposed listener makes it a no-op.
 */
package nortania;

class NotifyResultReadyTask
implements Runnable {
    final ChangeSetData result;
    final ComparePreviewTask owner;

    NotifyResultReadyTask(ComparePreviewTask comparePreviewTask, ChangeSetData changeSetData) {
        this.owner = comparePreviewTask;
        this.result = changeSetData;
    }

    @Override
    public void run() {
        if (this.owner.listener.isDisposed()) {
            return;
        }
        this.owner.listener.showData(this.owner.context, this.owner.source, this.result, (ChangeNavigationMode)this.owner.resultType.build());
    }
}
