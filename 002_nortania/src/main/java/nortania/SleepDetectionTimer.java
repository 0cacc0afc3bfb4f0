/*
 * Periodic watchdog started by Restarter.start. Each tick compares wall-clock time with the
 * previous tick. For example, with the 60 s period and the 120 s limit, a 300 s gap counts as
 * detected. It then sets the periodic restart timer's delay to 1 ms and restarts it, so the
 * restart prompt follows almost at once.
 */
package nortania;

class SleepDetectionTimer extends ScheduledTask {
	private long lastTick;
	final Restarter restarter;

	SleepDetectionTimer( final Restarter restarter, final long delayInitiallyMillis, final boolean periodical ) {
		super( delayInitiallyMillis, periodical );
		// Initialised at construction so the first tick measures from timer creation.
		this.lastTick = System.currentTimeMillis();
		this.restarter = restarter;
	}

	@Override
	protected void execute() {
		long curTime = System.currentTimeMillis();
		if (curTime - this.lastTick > Restarter.SLEEP_DETECTION_DELAY) {
			Restarter.LOG.info( "sleep/restart detected" );
			this.restarter.periodicTimer.setDelay( 1L );
			this.restarter.periodicTimer.restart();
		}

		// Read again after the check, so the time spent here is not counted in the next gap.
		this.lastTick = System.currentTimeMillis();
	}
}
