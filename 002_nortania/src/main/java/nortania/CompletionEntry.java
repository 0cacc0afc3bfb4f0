package nortania;

/**
 * One completion offered by a {@link CompletionProvider}.
 */
public abstract class CompletionEntry {
    /**
     * @return the whole text that replaces the query.
     */
    public abstract String getPath();

    /**
     * @return the caret position after the entry is applied.
     */
    public abstract int getLength();

    public abstract String getDisplayText();
}
