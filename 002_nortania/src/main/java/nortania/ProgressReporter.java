/*
 * Cancel token and progress holder shared by comparison jobs. Cancellation is delegated to a
 * SyncTrigger and progress goes to the given view. reset clears the trigger and the cancel flag,
 * prints a null message and sets progress to 0 of 1, so the next job starts from an empty bar.
 */
package nortania;

public final class ProgressReporter implements CancelToken
{
    /**
     * Holds the cancel flag and the task returned by getTask.
     */
    private final SyncTrigger state;
    private final ProgressListener3 progress;

    public ProgressReporter(final ProgressListener3 progressView) {
        this.state = new SyncTrigger();
        if (progressView == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        this.progress = progressView;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.state.setCancelled(cancelled);
    }

    @Override
    public boolean isCancelled() {
        return this.state.isCancelled();
    }

    public ProgressListener3 getProgress() {
        return this.progress;
    }

    public ActionBase getTask() {
        return this.state.getTask();
    }

    public void reset() {
        this.state.reset();
        // The flag is cleared after the trigger reset as well.
        this.setCancelled(false);
        this.progress.print(null);
        this.progress.progress(0L, 1L);
    }
}
