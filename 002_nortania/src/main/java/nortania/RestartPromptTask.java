/*
 * Runs on the SWT thread and shows the restart dialog, with restartPrompted ensuring only one is
 * open at a time. The OK button reads "Restart" when a launcher exists, else "Exit".
 * RestartPromptListener handles the result.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class RestartPromptTask implements Runnable {
	final Restarter restarter;

	RestartPromptTask( final Restarter restarter ) {
		this.restarter = restarter;
	}

	@Override
	public void run() {
		if (!this.restarter.restartPrompted) {
			this.restarter.restartPrompted = true;
			CheckboxDialog dialog = new CheckboxDialog( CheckboxDialog.INFO, "Restart", AppPaths.getAppName() + " requires a restart.", this.restarter.restartReason, this.restarter.hasLauncher() ? "Restart" : "Exit", "Remind Later", false, null, QSwt.getServices().getDefaultProvider() );
			dialog.show( new RestartPromptListener( this ) );
		}
	}
}
