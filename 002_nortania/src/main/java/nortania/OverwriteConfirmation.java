/*
 * The follow-up that FileChooser passes to its callback after the user picks a file. Confirming
 * hands the file to the chooser's handler. Retrying reopens the same chooser with that file
 * preselected and the same shell provider and handler.
 */
package nortania;

import java.io.File;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class OverwriteConfirmation extends Action3 {
	final ActionHandler callback;
	final File file;
	final ShellProvider parent;
	final FileChooser owner;

	OverwriteConfirmation(FileChooser owner, ActionHandler callback, File file, ShellProvider parent) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.file = file;
		this.parent = parent;
	}

	public void onConfirmed() {
		callback.accept(file);
	}

	/**
	 * The dialog then starts in the rejected file's folder with its name filled in.
	 */
	public void onRetry() {
		owner.show(file, parent, callback);
	}
}
