/*
 * Checkpoint that turns a cancelled CancelToken into a VerificationException, which
 * ComparePreviewTask.execute reports as a cancellation.
 */
package nortania;

class CancellationCheck
implements Checkpoint {
    final CancelToken queue;
    final ComparePreviewTask owner;

    CancellationCheck(ComparePreviewTask comparePreviewTask, CancelToken queue) {
        this.owner = comparePreviewTask;
        this.queue = queue;
    }

    @Override
    public void check() throws VerificationException {
        if (this.queue.isCancelled()) {
            throw new VerificationException();
        }
    }
}
