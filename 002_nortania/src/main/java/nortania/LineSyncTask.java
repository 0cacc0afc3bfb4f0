/*
 * Captures the arguments of one line sync so they can be handed to the handler's dispatcher as a
 * Runnable; run forwards them unchanged to LineSyncHandler.applySync.
 */
package nortania;

class LineSyncTask implements Runnable {
    final int offset;
    final NavigableTreeView source;
    final NavigableTreeView target;
    final RowIndex sourceModel;
    final RowIndex targetModel;
    final ChangeNode sourceBlock;
    final ChangeNode targetBlock;
    final LineSyncHandler owner;

    /**
     * Fields are final and set only here, so the sync uses the same view, index and block
     * references that syncWithOffset chose.
     */
    LineSyncTask(LineSyncHandler owner, int offset, NavigableTreeView source, NavigableTreeView target, RowIndex sourceModel, RowIndex targetModel, ChangeNode sourceBlock, ChangeNode targetBlock) {
        this.owner = owner;
        this.offset = offset;
        this.source = source;
        this.target = target;
        this.sourceModel = sourceModel;
        this.targetModel = targetModel;
        this.sourceBlock = sourceBlock;
        this.targetBlock = targetBlock;
    }

    @Override
    public void run() {
        this.owner.applySync(this.offset, this.source, this.target, this.sourceModel, this.targetModel, this.sourceBlock, this.targetBlock);
    }
}
