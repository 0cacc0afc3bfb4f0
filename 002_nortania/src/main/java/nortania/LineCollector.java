/*
 * Collects the lines reported by the inherited line reader into a list of strings, restoring '\n'
 * on lines that ended with a terminator.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LineCollector extends LineReader {

    public LineCollector() {
    }

    protected final void processLine(@NotNull StringBuffer line, boolean lineTerminated) {
        if(line == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        // A terminated line "a" is stored as "a\n", while an unterminated last line keeps no
        // newline.
        if(lineTerminated)
            line.append('\n');
        lines.add(line.toString());
    }

    @NotNull
    public final List readLines(@NotNull Reader reader, @NotNull CancelCheck cancelCheck)
            throws IOException {
        if(reader == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if(cancelCheck == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            // Each call starts a new list, so results never carry lines from a previous call. The
            // field is shared, so calls on one instance must not overlap.
            lines = new LinkedList();
            read(new BufferedReader(reader), cancelCheck);
            // The lines are copied into an ArrayList, so the caller gets an indexable list that is
            // separate from the field.
            ArrayList result = new ArrayList(lines);
            if(result == null)
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            else
                return result;
        }
    }

    private List lines;
}
