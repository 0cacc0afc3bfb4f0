/*
 * Scheduled task whose execute hands off to Restarter.scheduleRestart. Restarter.start installs it
 * as periodicTimer with the initial delay and no repeat.
 */
package nortania;

class DelayedRestartTimer extends ScheduledTask {
	final Restarter restarter;

	DelayedRestartTimer( final Restarter restarter, final long delayInitiallyMillis, final boolean restartOnElapsed ) {
		super( delayInitiallyMillis, restartOnElapsed );
		this.restarter = restarter;
	}

	@Override
	protected void execute() {
		this.restarter.scheduleRestart();
	}
}
