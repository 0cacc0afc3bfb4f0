package nortania;

/**
 * Notices when keys scrolled the text of a {@link SyntaxTextView} vertically.
 */
class MouseEventListener extends ScrollEventListener {
    MouseEventListener(SyntaxTextView owner) {
        super(owner);
    }
}
