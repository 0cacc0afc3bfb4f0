/*
 * Builds the bug-report dialog for a given file. The dialog gets the log file, build number,
 * product name and settings from the owning CrashReporter, plus the names captured at
 * construction.
 */
package nortania;

import java.io.File;

class BugFileFactory implements FileLoader {
	final String appName;
	final String shortName;
	final CrashReporter owner;

	BugFileFactory(CrashReporter owner, String appName, String shortName) {
		this.owner = owner;
		this.appName = appName;
		this.shortName = shortName;
	}

	@Override
	public AbortableDialog open(File file, boolean flag, ShellProvider shellProvider) {
		return new BugReportDialog(file, this.owner.log.getFile(), this.appName, this.shortName, this.owner.buildNumber, flag, this.owner.productName, this.owner.settings, shellProvider);
	}
}
