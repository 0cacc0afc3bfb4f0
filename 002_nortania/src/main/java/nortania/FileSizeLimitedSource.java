/*
 * Stream source whose streams stop at FileCompareSide.maxFileSize bytes, by wrapping the
 * delegate's stream in a LimitedInputStream.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class FileSizeLimitedSource implements InputStreamSource {
	/**
	 * Must be assigned before open is called, since open reads from it directly.
	 */
	InputStreamSource delegate;

	@Override
	@NotNull
	public InputStream open() throws FileNotFoundException {
		InputStream stream = delegate.open();
		LimitedInputStream limited = new LimitedInputStream(stream, FileCompareSide.maxFileSize);
		return limited;
	}
}
