package nortania;

import java.io.IOException;

/**
 * Starts a command of {@link BrowserLauncher} in the background and consumes its output.
 */
class LaunchTask implements Runnable {
	final BrowserLauncher owner;
	final String[] command;
	final ReportSource reportSource;
	final String line;

	LaunchTask(BrowserLauncher owner, String[] command, ReportSource reportSource, String line) {
		this.owner = owner;
		this.command = command;
		this.reportSource = reportSource;
		this.line = line;
	}

	@Override
	public void run() {
		try {
			Process process = Runtime.getRuntime().exec(command);
			StreamEater.consumeProcessOutput(process, reportSource);
		} catch (IOException e) {
			BrowserLauncher.LOG.error("Error launching command='" + line + "'", e);
		}
	}
}
