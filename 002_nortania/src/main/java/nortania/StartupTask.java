/*
 * Runs the application start for NortaNiaMain with the paths, server socket, display and executor
 * captured at construction; any failure of that start is logged as fatal and ends the process.
 */
package nortania;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.Display;

final class StartupTask implements Runnable {
	private final NortaNiaMain owner;
	private final AppPaths2 appPaths;
	private final ServerSocket serverSocket;
	private final Display display;
	private final ReportSource executor;
	private final LeveledLog log;

	StartupTask( final NortaNiaMain owner, final AppPaths2 appPaths, final ServerSocket serverSocket, final Display display, final ReportSource executor, final LeveledLog log ) {
		this.owner = owner;
		this.appPaths = appPaths;
		this.serverSocket = serverSocket;
		this.display = display;
		this.executor = executor;
		this.log = log;
	}

	@Override
	public void run() {
		try {
			owner.startApplication( appPaths, serverSocket, display, executor );
		} catch (Throwable e) {
			log.fatal( "start failed", e );
			System.exit( -1 );
		}
	}
}
