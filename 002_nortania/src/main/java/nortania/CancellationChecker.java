/*
 * Turns a cancelled CancelToken into a VerificationException whenever check is called, so a long
 * comparison step stops at its next check.
 */
package nortania;

class CancellationChecker implements Checkpoint {

    final CancelToken monitor;

    final MergeBlocks owner;

    CancellationChecker(final MergeBlocks _owner, final CancelToken _token) {
        owner = _owner;
        monitor = _token;
    }

    @Override
    public void check() throws VerificationException {
        if (monitor.isCancelled()) {
            throw new VerificationException();
        }
    }
}
