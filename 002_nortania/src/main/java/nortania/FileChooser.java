/*
 * Runs a native open or save file dialog and reports the outcome to an ActionHandler. The
 * factories fix the mode, the optional extension filter, the title and an optional callback. show
 * builds the dialog, seeds its folder and file name, and reports a cancel through complete(). A
 * chosen file is either passed straight on or sent through the callback with an
 * OverwriteConfirmation, which can accept it or reopen the dialog. Each pick also records the
 * chosen file's folder as the last used directory.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public final class FileChooser {
	private final KeyedItem filter;
	private final boolean save;
	private final String title;
	/**
	 * When null, the chosen file goes straight to the handler; when set, it decides before the
	 * handler gets the file.
	 */
	private final FileActionHandler callback;

	public static FileChooser open(KeyedItem filter, FileActionHandler callback, String title) {
		FileChooser chooser = new FileChooser(filter, false, title, callback);
		if (chooser == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return chooser;
	}

	public static FileChooser save(KeyedItem filter, FileActionHandler callback, String title) {
		FileChooser chooser = new FileChooser(filter, true, title, callback);
		if (chooser == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return chooser;
	}

	private FileChooser(KeyedItem filter, boolean save, String title, FileActionHandler callback) {
		this.filter = filter;
		this.save = save;
		// A null title falls back to a default open or save title that matches the mode.
		this.title = title != null ? title : (save ? Messages2.getSaveFileTitle() : Messages2.getOpenFileTitle());
		this.callback = callback;
	}

	/**
	 * Adapts a plain Handler by wrapping it in FileChooserCallback, which forwards the chosen file
	 * and ignores cancel.
	 */
	public void show(File file, ShellProvider shellProvider, Handler handler) {
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		show(file, shellProvider, new FileChooserCallback(this, handler));
	}

	public void show(File file, ShellProvider shellProvider, ActionHandler actionHandler) {
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		Shell shell = shellProvider.getShell();
		// The save flag selects one of two dialog style values; the third value is always added.
		FileDialog dialog = new FileDialog(shell, (save ? 8192 : 4096) | 32768);
		dialog.setText(title);
		if (filter != null) {
			String extension = filter.getKey();
			String filterName = filter.getLabel();
			// A real filter gets a second catch-all entry. For example, key "*.txt" with label
			// "Text" gives extensions {"*.txt", "*.*"} on Windows or {"*.txt", "*"} elsewhere,
			// with names {"Text", "All files"}. A key that is already a wildcard is used alone.
			if (!extension.equals("*.*") && !extension.equals("*")) {
				dialog.setFilterExtensions(new String[] { extension, Platform.isWindows() ? "*.*" : "*" });
				dialog.setFilterNames(new String[] { filterName, "All files" });
			} else {
				dialog.setFilterExtensions(new String[] { extension });
				dialog.setFilterNames(new String[] { filterName });
			}
		}

		// Starts in the given file's folder, or else in the last used directory. When
		// getExistingDirectory returns null, the dialog keeps its default folder.
		File directory = FileUtils.getExistingDirectory(
				file != null ? file.getParentFile() : DirectoryChooser.getLastDirectory());
		if (directory != null) {
			dialog.setFilterPath(directory.getAbsolutePath());
		}

		if (file != null) {
			dialog.setFileName(file.getName());
		}

		// Overwrite prompting is turned on only in save mode.
		dialog.setOverwrite(save);
		String path = dialog.open();
		// A null path means the dialog was cancelled; the handler learns of it through complete()
		// and receives no file.
		if (path == null) {
			actionHandler.complete();
			return;
		}

		File chosenFile = new File(path);
		// Remembered so the next dialog opened without a file starts here.
		DirectoryChooser.setLastDirectory(chosenFile.getParentFile());
		if (callback == null) {
			actionHandler.accept(chosenFile);
		} else {
			// The callback is called with false and the shell provider. OverwriteConfirmation
			// either passes the file to the handler or reopens this chooser with the same file.
			callback.execute(chosenFile, false, shellProvider,
					new OverwriteConfirmation(this, actionHandler, chosenFile, shellProvider));
		}

	}
}
