package nortania;

import java.io.File;

/**
 * Opens the dialog for a {@link LinkageError}: the installation is broken, so no bug report is sent from the
 * dialog; it shows the bug file to pass on instead.
 */
class LinkageErrorFileFactory implements FileLoader {
	final CrashReporter owner;
	final String productName;
	final String appName;

	LinkageErrorFileFactory(CrashReporter owner, String productName, String appName) {
		this.owner = owner;
		this.productName = productName;
		this.appName = appName;
	}

	@Override
	public AbortableDialog open(File file, boolean moreFiles, ShellProvider shellProvider) {
		return new FilePathPanel(productName + " could not load one of its classes. The installation is probably broken.",
				"Please reinstall " + appName + ". If the problem remains, please send this file to the support:",
				file, moreFiles, shellProvider);
	}
}
