/*
 * Result handler that, on OK, calls FileUtils.mkdirsRecursive on the file and then runs the
 * callback. If that throws IOException, a warning dialog is shown and its outcome goes to the
 * owner's showResult instead; any other result cancels the callback.
 */
package nortania;

import java.io.File;
import java.io.IOException;

class DeleteFileTask extends ResultHandler {
	final File file;
	final Action3 callback;
	final ShellProvider options;
	final FileChecker owner;

	DeleteFileTask(FileChecker owner, File file, Action3 callback,
			ShellProvider options) {
		this.owner = owner;
		this.file = file;
		this.callback = callback;
		this.options = options;
	}

	@Override
	protected void onOk() {
		try {
			FileUtils.mkdirsRecursive(file);
		} catch (IOException ex) {
			owner.showResult(callback,
					CheckedMessageDialog.showWarning(owner.title,
							Messages2.createDirectoryFailed(file),
							Messages2.getCouldNotCreateDirectoryInfo(),
							false, null, options));
			return;
		}
		callback.execute();
	}

	@Override
	protected void onOther() {
		callback.cancel();
	}
}
