/*
 * One completion row: path is the text inserted into the field and its length places the caret,
 * while directory entries display their name in brackets, e.g. "[docs]".
 */
package nortania;

final class FileEntry extends CompletionEntry {
	final boolean directory;
	final boolean hidden;
	private final String path;
	final String name;

	public FileEntry(boolean directory, boolean hidden, String fullName,
			String fileName) {
		this.directory = directory;
		this.hidden = hidden;
		this.path = fullName;
		this.name = fileName;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public int getLength() {
		return path.length();
	}

	@Override
	public String getDisplayText() {
		return directory ? '[' + name + ']' : name;
	}
}
