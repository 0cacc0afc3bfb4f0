/*
 * A Reader wrapper that classifies a text's line endings as characters pass through either read
 * method, while counting line breaks and the length of the current line. In MAIN a bare LF is
 * recorded at once, and a CR moves to RECEIVED_CR, where the next symbol decides whether that CR
 * was alone or the start of CRLF. getLineSeparator feeds EOF to resolve a pending CR and then
 * classifies, leaving the detector FINISHED. After that, any read that returns characters throws
 * BugException, so it belongs after all reading is done.
 */
package nortania;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public final class LineSeparatorDetector extends FilterReader {
    private ReaderState state = ReaderState.MAIN;
    /**
     * One flag per break kind seen: bare LF, lone CR, and CR followed by LF.
     */
    private boolean sawLf;
    private boolean sawCrOnly;
    private boolean sawLfAfterCr;
    /**
     * Counts line breaks, not lines: "a\nb" gives 1, and text with no break gives 0.
     */
    private int lineCount;
    /**
     * Non-break characters since the last break.
     */
    private int columnCount;

    public LineSeparatorDetector(@NotNull Reader reader) {
        super(reader);
    }

    @Override
    public int read() throws IOException {
        // Only real characters are fed in; end of stream (-1) does not send EOF, which only finish
        // does.
        int result = super.read();
        if (result != -1) {
            processChar((char) result);
        }
        return result;
    }

    @Override
    public int read(char[] cbuf, int offset, int length) throws IOException {
        // Processes just the chars actually read, starting at offset; a result of -1 makes the
        // loop run zero times.
        int result = super.read(cbuf, offset, length);
        for (int i = 0; i < result; ++i) {
            processChar(cbuf[i + offset]);
        }
        return result;
    }

    @NotNull
    public LineSeparator2 getLineSeparator() {
        if (!isFinished()) {
            finish();
        }

        if (sawLfAfterCr && !sawLf && !sawCrOnly) {
            LineSeparator2 windows = LineSeparator2.windows;
            if (windows == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return windows;
        } else if (sawLf && !sawLfAfterCr && !sawCrOnly) {
            LineSeparator2 unix = LineSeparator2.unix;
            if (unix == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return unix;
        } else if (sawCrOnly && !sawLf && !sawLfAfterCr) {
            LineSeparator2 mac = LineSeparator2.mac;
            if (mac == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return mac;
        } else if (!sawLfAfterCr && !sawLf && !sawCrOnly) {
            LineSeparator2 unknown = LineSeparator2.unknown;
            if (unknown == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return unknown;
        } else {
            LineSeparator2 mixed = LineSeparator2.mixed;
            if (mixed == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return mixed;
        }
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    private void processChar(char c) {
        switch (c) {
            case '\n':
                processSymbol(SymbolKind.LF);
                break;
            case '\r':
                processSymbol(SymbolKind.CR);
                break;
            default:
                processSymbol(SymbolKind.SYMBOL);
                // Incremented after processSymbol, so a character that resolves a pending CR first
                // resets the count through startNewLine and then counts as column 1, e.g. "ab\rc"
                // leaves columnCount at 1.
                ++columnCount;
        }
    }

    private void finish() {
        processSymbol(SymbolKind.EOF);
        Assertions.check(isFinished());
    }

    private boolean isFinished() {
        return state == ReaderState.FINISHED;
    }

    /**
     * Throws BugException after finishing, so no symbol is accepted once getLineSeparator has run.
     */
    private void processSymbol(SymbolKind kind) {
        switch (state) {
            case MAIN:
                processMainState(kind);
                break;

            case RECEIVED_CR:
                processReceivedCrState(kind);
                break;

            case FINISHED:
                throw new BugException("Line separator detection is already finished, can't process new symbols");
        }
    }

    /**
     * Ordinary symbols leave the state unchanged.
     */
    private void processMainState(SymbolKind kind) {
        switch (kind) {
            case CR:
                state = ReaderState.RECEIVED_CR;
                break;
            case LF:
                sawLf = true;
                startNewLine();
                break;
            case EOF:
                state = ReaderState.FINISHED;
                break;
        }
    }

    /**
     * The symbol after a CR settles it. LF makes it a CRLF break; anything else records a lone CR
     * break. Another CR counts the first as lone and stays pending, e.g. "\r\r\n" is one lone CR
     * then one CRLF, giving mixed with lineCount 2.
     */
    private void processReceivedCrState(SymbolKind kind) {
        switch (kind) {
            case SYMBOL:
                sawCrOnly = true;
                startNewLine();
                state = ReaderState.MAIN;
                break;
            case EOF:
                // A CR at the very end is still a lone break, so "a\r" gives mac with lineCount 1.
                sawCrOnly = true;
                startNewLine();
                state = ReaderState.FINISHED;
                break;
            case LF:
                sawLfAfterCr = true;
                startNewLine();
                state = ReaderState.MAIN;
                break;
            case CR:
                sawCrOnly = true;
                startNewLine();
                break;
        }
    }

    private void startNewLine() {
        ++lineCount;
        columnCount = 0;
    }
}
