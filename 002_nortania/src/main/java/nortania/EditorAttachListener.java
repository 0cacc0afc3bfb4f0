package nortania;

/**
 * Listener for editors being attached.
 */
public interface EditorAttachListener {
    /**
     * Notify the listeners that a new editor is being attached.
     */
    public void attach(SyntaxTextView editor);
}
