/*
 * Shows the out-of-memory error dialog with the restart advice from CrashReporter and a "Force
 * Exit" button. That button's action disposes the display and exits.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class OutOfMemoryDialog implements Runnable {
	final String appName;
	final CrashReporter owner;

	OutOfMemoryDialog(CrashReporter owner, String appName) {
		this.owner = owner;
		this.appName = appName;
	}

	@Override
	public void run() {
		BaseDialog2 dialog = CheckedMessageDialog.showError(CrashReporter.getOutOfMemoryTitle(), this.appName + " ran out of memory!", CrashReporter.dialogTitle, "Force Exit", false, QSwt.getServices().getDefaultProvider());
		dialog.show(new ForceExitAction(this));
	}
}
