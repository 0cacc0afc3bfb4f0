/*
 * Adapts an ActionHandler to a Handler for FileChooser. A chosen file is forwarded; cancel is
 * dropped.
 */
package nortania;

import java.io.File;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class FileChooserCallback implements ActionHandler {
	final Handler callback;
	final FileChooser owner;

	FileChooserCallback(FileChooser owner, Handler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	/**
	 * A null file is rejected with IllegalArgumentException before reaching the handler.
	 */
	public void onFileChosen(File file) {
		if (file == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		callback.accept(file);
	}

	/**
	 * Cancel is not reported, so the wrapped Handler hears only about chosen files.
	 */
	public void complete() {
	}

	@Override
	public void accept(Object o) {
		onFileChosen((File) o);
	}
}
