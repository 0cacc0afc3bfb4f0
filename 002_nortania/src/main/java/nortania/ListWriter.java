/*
 * Writes each line of a TextLines to a Writer, joined by the given separator.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.Writer;

public final class ListWriter {
	public static void writeJoined(@NotNull final TextLines lines, @NotNull final Writer writer, @NotNull final LineSeparator separator) throws IOException {
		final int count = lines.size();
		for (int i = 0; i < count; i++) {
			writer.write(lines.getLine(i));
			// The separator goes only between lines, so none follows the last line and zero lines
			// write nothing.
			if (i < count - 1) {
				separator.writeTo(writer);
			}
		}
	}
}
