/*
 * Wraps another stream source so that each open returns a CountingInputStream, letting callers ask
 * afterwards how many bytes were read.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class CountingFileSource implements InputStreamSource {

	private final InputStreamSource source;
	/**
	 * Replaced on each open, so the count reflects only the stream opened most recently.
	 */
	private CountingInputStream counter;

	private CountingFileSource(@NotNull InputStreamSource count) {
		this.source = count;
	}

	@Override
	@NotNull
	public InputStream open() throws FileNotFoundException {
		InputStream rawStream = source.open();
		this.counter = new CountingInputStream(rawStream);
		return this.counter;
	}

	@Override
	public String toString() {
		return source.toString();
	}

	public long getByteCount() {
		// Returns -1 until open has been called, which callers treat as an unknown size.
		return counter != null ? counter.getCount() : -1L;
	}

	/**
	 * The second argument is ignored; this constructor only forwards source.
	 */
	CountingFileSource(InputStreamSource source, FileSizeLimitedSource marker) {
		this(source);
	}
}
