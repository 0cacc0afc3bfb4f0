/*
 * Immutable set of comparison options; DEFAULT turns scroll sync, case ignoring and whitespace
 * ignoring off and uses ALPHANUMERIC word mode.
 */
package nortania;

public final class SyncOptions {
    public static final SyncOptions DEFAULT;
    private final boolean scrollSync;
    private final boolean ignoreCase;
    private final boolean ignoreWhitespace;
    private final WordMode mode;

    /**
     * mode is not checked here; a null mode is accepted and fails only later, when getMode throws
     * IllegalStateException.
     */
    public SyncOptions(boolean scrollSync, boolean ignoreCase, boolean ignoreWhitespace, WordMode mode) {
        this.scrollSync = scrollSync;
        this.ignoreCase = ignoreCase;
        this.ignoreWhitespace = ignoreWhitespace;
        this.mode = mode;
    }

    public boolean isScrollSync() {
        return this.scrollSync;
    }

    public boolean isIgnoreCase() {
        return this.ignoreCase;
    }

    public boolean isIgnoreWhitespace() {
        return this.ignoreWhitespace;
    }

    public WordMode getMode() {
        WordMode mode = this.mode;
        if (mode == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return mode;
        }
    }

    static {
        // The static initializer runs when the class loads, so DEFAULT is ready before any code
        // reads it.
        DEFAULT = new SyncOptions(false, false, false, WordMode.ALPHANUMERIC);
    }
}
