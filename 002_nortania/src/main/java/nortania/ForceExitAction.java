/*
 * On confirmation, disposes the SWT display and then ends the process with exit status -1.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ForceExitAction extends ResultHandler {
	final OutOfMemoryDialog owner;

	ForceExitAction(OutOfMemoryDialog owner) {
		this.owner = owner;
	}

	@Override
	protected void onOk() {
		QSwt.disposeDisplay();
		System.exit(-1);
	}
}
