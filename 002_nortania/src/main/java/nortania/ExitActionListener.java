package nortania;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Exit button of {@link CrashReporter}'s fatal error dialog: ends the application.
 */
class ExitActionListener implements ActionListener {
	final CrashReporter owner;

	ExitActionListener(CrashReporter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		System.exit(-1);
	}
}
