/*
 * Tests whether two files or stream sources hold the same bytes. filesEqual runs cheap checks
 * first and only then compares the streams byte by byte.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileComparator {

	public static boolean filesEqual(File left, File right) {
		if (left == right)
			return true;
		if (left == null || right == null) {
			return false;
		}
		// Directories or missing paths are never equal, even when both sides are missing.
		if (!left.isFile() || !right.isFile()) {
			return false;
		}
		// Different lengths settle the answer without opening either file.
		if (left.length() != right.length()) {
			return false;
		}
		return streamsEqual(new FileInputSource(left), new FileInputSource(right));
	}

	public static boolean streamsEqual(InputStreamSource leftSource, InputStreamSource rightSource) {
		if (leftSource == rightSource)
			return true;
		if (leftSource == null || rightSource == null)
			return false;

		// Both streams are buffered with 64 KiB buffers, and try-with-resources closes them; any
		// IOException, including a failed open, gives false.
		try (InputStream leftStream = new BufferedInputStream(leftSource.open(), 65536)) {
			try (InputStream rightStream = new BufferedInputStream(rightSource.open(), 65536)) {
				return contentEquals(leftStream, rightStream);
			}
		} catch (IOException ignored) {
			return false;
		}
	}

	/**
	 * Reads one byte from each stream per step. Unequal bytes, or one stream ending first (-1
	 * against a byte), give false; both returning -1 together gives true.
	 */
	private static boolean contentEquals(InputStream stream1, InputStream stream2) throws IOException {
		while (true) {
			int b = stream1.read();
			int b2 = stream2.read();
			if (b != b2)
				return false;
			if (b == -1)
				return true;
		}
	}
}
