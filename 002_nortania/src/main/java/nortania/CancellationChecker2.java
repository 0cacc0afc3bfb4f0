/*
 * Exposes a FileFetcher's cancelled flag as a CancelToken for download loops to poll. setCancelled
 * does nothing, so only FileFetcher.cancel changes the flag.
 */
package nortania;

class CancellationChecker2 implements CancelToken {
    final FileFetcher owner;

    CancellationChecker2(FileFetcher owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        // Locks the fetcher object itself, the same monitor cancel holds while writing the flag,
        // so a cancel from another thread is seen here.
        synchronized(this.owner) {
            return this.owner.cancelled;
        }
    }

    @Override
    public void setCancelled(boolean cancelled) {
    }
}
