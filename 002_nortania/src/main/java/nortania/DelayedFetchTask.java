/*
 * Scheduled task that captures the arguments for a later update fetch. When execute runs, it
 * submits a DelayedFetchRunnable to the owner's scheduler, so the fetch runs there with exactly
 * these stored values.
 */
package nortania;

class DelayedFetchTask extends ScheduledTask {
    final boolean background;
    final ProxyCredentials options;
    final UpdateReporter reporter;
    final ShellProvider listener;
    final UpgradeManager owner;

    /**
     * delay and immediate go unchanged to ScheduledTask; the other values are kept only to be
     * forwarded to fetchUpdate.
     */
    DelayedFetchTask(UpgradeManager owner, long delay, boolean immediate, boolean background, ProxyCredentials options, UpdateReporter reporter, ShellProvider listener) {
        super(delay, immediate);
        this.owner = owner;
        this.background = background;
        this.options = options;
        this.reporter = reporter;
        this.listener = listener;
    }

    @Override
    protected void execute() {
        this.owner.scheduler.execute(new DelayedFetchRunnable(this));
    }
}
