/*
 * Runnable that calls Restarter.scheduleRestart again. scheduleRestart posts it through
 * QSwt.runLater when called off the SWT thread.
 */
package nortania;

class RestartCheckTask implements Runnable {
	final Restarter restarter;

	RestartCheckTask( final Restarter restarter ) {
		this.restarter = restarter;
	}

	@Override
	public void run() {
		this.restarter.scheduleRestart();
	}
}
