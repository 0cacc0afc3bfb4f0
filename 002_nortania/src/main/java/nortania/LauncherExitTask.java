/*
 * Final restart step: starts the launcher command when one was found, passing Restarter.port in
 * QBOOTLOADER_CHECK_PORT. It then exits the JVM with status 0, even when no launcher exists or
 * starting it failed; the failure is only logged.
 */
package nortania;

import java.io.IOException;

class LauncherExitTask implements Runnable {
	final Restarter restarter;

	LauncherExitTask( final Restarter restarter ) {
		this.restarter = restarter;
	}

	@Override
	public void run() {
		if (this.restarter.hasLauncher()) {
			ProcessBuilder builder = new ProcessBuilder( this.restarter.launcherCommand );
			builder.environment().put( "QBOOTLOADER_CHECK_PORT", String.valueOf( this.restarter.port ) );

			try {
				builder.start();
			} catch (IOException e) {
				Restarter.LOG.warn( "starting the launcher failed", e );
			}
		}

		System.exit( 0 );
	}
}
