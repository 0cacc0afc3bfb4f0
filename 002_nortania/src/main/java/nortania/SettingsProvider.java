package nortania;

import java.io.OutputStreamWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the text format (charset, line separator) a file is read and written with.
 */
public interface SettingsProvider {

	/**
	 * The format used when nothing was chosen: the charset is detected from the content, else the platform
	 * default; new lines are written with the system line separator.
	 */
	@NotNull
	static SettingsProvider defaults() {
		return () -> new EncodingFactory(new ReaderFactory(), OutputStreamWriter::new, LineSeparator.SYSTEM, true);
	}

	@NotNull
	TextFormat getSettings();
}
