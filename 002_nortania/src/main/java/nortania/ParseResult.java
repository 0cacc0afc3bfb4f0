/*
 * Reads text input into a list of lines together with the line separator found in it. parse opens
 * a reader from the factory and wraps it in a LineSeparatorDetector. LineCollector then reads the
 * lines through the detector while polling the cancel token, and the separator is taken from the
 * detector afterwards; the detector is closed quietly on every exit. parseFile runs parse on a
 * file with CancelToken.NONE.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class ParseResult {
    /**
     * Raw list as returned by LineCollector.readLines; its element type is not checked here.
     */
    private final List entries;
    /**
     * The separator taken from the detector after reading.
     */
    private final LineSeparator2 document;

    public static ParseResult parseFile(@NotNull File file, @NotNull ReaderFactory2 readerFactory)
            throws IOException {
        if (file == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (readerFactory == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        try {
            ParseResult parsed = parse(new FileInputSource(file), readerFactory, CancelToken.NONE);
            if (parsed == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return parsed;
        } catch (CancelledException4 e) {
            throw new BugException();
        }
    }

    @NotNull
    public static ParseResult parse(@NotNull InputStreamSource contentSource,
            @NotNull ReaderFactory2 readerFactory, @NotNull CancelToken cancelSignal)
            throws IOException, CancelledException4 {
        if (contentSource == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (readerFactory == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        if (cancelSignal == null) {
            throw new IllegalArgumentException(
                    "Argument " + "2" + " for @NotNull parameter must not be null");
        }
        // Declared outside the try so the finally block can close it; it stays null if opening the
        // reader throws.
        LineSeparatorDetector detector = null;
        try {
            Reader input = readerFactory.open(contentSource);
            detector = new LineSeparatorDetector(input);
            // The cancel token is wrapped in a CancelCheckAdapter because LineCollector takes a
            // CancelCheck.
            List entries = new LineCollector().readLines(detector, new CancelCheckAdapter(cancelSignal));
            // Queried only after readLines has pulled the input through the detector.
            LineSeparator2 separator = detector.getLineSeparator();
            ParseResult result = new ParseResult(entries, separator);
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        } catch (CancelledException3 e) {
            // The collector's cancellation exception is rewrapped as the CancelledException4 this
            // method declares.
            throw new CancelledException4(e);
        } finally {
            FileUtils.closeQuietly(detector);
        }
    }

    private ParseResult(@NotNull List entries, @NotNull LineSeparator2 document) {
        if (entries == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (document == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        this.entries = entries;
        this.document = document;
    }

    @NotNull
    public List getEntries() {
        List result = this.entries;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @NotNull
    public LineSeparator2 getDocument() {
        LineSeparator2 result = this.document;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
}
