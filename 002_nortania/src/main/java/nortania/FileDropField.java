/*
 * Builds a browse input for picking a directory from a labeled 30-column text field. Paths can be
 * typed, dropped as a single directory onto the text, or chosen through a directory dialog using
 * the given title. Creation runs in a fixed order: make the field, enable directory drop on its
 * text, build this object, then bind a completion provider. The provider comes from a pluggable
 * factory applied to this object's path mapper, so this object must exist before the provider can
 * be made. The browse action calls processFile, which opens DirectoryChooser with the stored
 * title.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public final class FileDropField extends BrowseFileInput {
	/**
	 * Shared by every field created without an explicit factory; it builds a
	 * FileCompletionProvider with its flag set to true.
	 */
	private static final Function DEFAULT_FACTORY = new EditorFactory();
	private final String title;

	/**
	 * Same as the six-argument create, with DEFAULT_FACTORY as the factory.
	 */
	public static FileDropField create(String label, boolean option, String title, ShellProvider shellProvider,
			Composite parent) {
		if (label == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (title == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (parent == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		return create(label, option, title, shellProvider, DEFAULT_FACTORY, parent);
	}

	/**
	 * Every argument except option must be non-null. The factory must return a
	 * FileCompletionProvider, or the cast throws ClassCastException.
	 */
	public static FileDropField create(String label, boolean option, String title, ShellProvider shellProvider,
			Function factory, Composite parent) {
		if (label == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (title == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (factory == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (parent == null)
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		EmailField field = EmailField.create(label, parent);
		field.setColumns(30);
		Text text = field.getTextControl();
		// Only directories are accepted as drops; a dropped regular file is ignored.
		FileDropTarget.enableDirectoryDrop(text);
		FileDropField dropField = new FileDropField(field, option, title, shellProvider, parent);
		((FileCompletionProvider) factory.apply(dropField.getPathMapper())).bindToText(text);
		return dropField;
	}

	/**
	 * The null checks run after the superclass constructor has already received these arguments.
	 */
	private FileDropField(TextInputBase input, boolean option, String title, ShellProvider shellProvider,
			Composite parent) {
		super(input, shellProvider, option, parent);
		if (input == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (title == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (parent == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		this.title = title;
	}

	@Override
	protected void processFile(File file, ShellProvider shellProvider, Handler handler) {
		if (shellProvider == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (handler == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		DirectoryChooser.chooseDirectory(file, this.title, shellProvider, handler);
	}
}
