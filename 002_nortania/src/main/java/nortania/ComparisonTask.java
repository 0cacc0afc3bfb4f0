/*
 * Runnable that snapshots the documents for MergeBlocks. It returns early if any document
 * timestamp changed since MergeBlocks captured it, or if the text is already available. Otherwise
 * it builds the left/right and base/right line sequences and collects the right document's line
 * items. MergeBlocks reads the three fields after the run, and they stay null after an early
 * return.
 */
package nortania;

import java.util.List;

class ComparisonTask implements Runnable {

    LineSequence leftSequence;
    LineSequence rightSequence;

    List ancestorLines;

    final SyncLineList revision;

    final MergeBlocks owner;

    ComparisonTask(final MergeBlocks _owner, final SyncLineList _revision) {
        owner = _owner;
        revision = _revision;
    }

    @Override
    public void run() {
        if (!owner.isUnchanged()) {
            // Timestamp was changed meanwhile.
            return;
        }

        if (revision.isTextAvailable()) {
            return;
        }

        owner.options.onDiffReady(revision, revision);

        final SyncLineList leftDocument = owner.model.getLeftDocument();
        final SyncLineList baseDocument = owner.model.getBaseDocument();

        leftSequence = owner.toSequence(leftDocument);
        rightSequence = owner.toSequence(baseDocument);

        ancestorLines = MergeBlocks.toLines(owner.model.getRightDocument());
        owner.options.onDiffCancelled();
    }
}
