/*
 * Stores one word upper-cased, with its start offset, and decides once, in the constructor,
 * whether it is significant.
 */
package nortania;

/**
 * A text word with position.
 *
 * Can distinguish between initial and non-initial words.
***/
final class TextWord {
    public TextWord( final String word,
                     final int position,
                     final boolean spaceSignificant ) {
        Assertions.check( word.length() > 0 );
        Assertions.check( position >= 0 );
        // Decided from the original first character, before upper-casing: a digit qualifies at any
        // offset, an upper-case letter only at offset 0 or when spaceSignificant is set. Example:
        // in "Save as", SAVE is significant and AS is not; "File" at offset 5 counts only with
        // spaceSignificant.
        boolean isSignificant = false;
        final char firstChar = word.charAt( 0 );
        if( isDigit( firstChar ) ) {
            isSignificant = true;
        } else if( isUpperLetter( firstChar ) ) {
            final boolean isInitialWord = position == 0;
            if( isInitialWord || spaceSignificant ) {
                isSignificant = true;
            }
        }
        this.isSignificant = isSignificant;
        upperText = word.toUpperCase();
        this.position = position;
    }

    public String toString() {
        return '\"' + upperText + "\", " + position; //NON-NLS
    }

    public String getText() {
        return upperText;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSignificantWord() {
        return isSignificant;
    }

    private boolean isUpperLetter( final char ch ) {
        return ch >= 'A' && ch <= 'Z' || ch == '\u00C4' || ch == '\u00D6' || ch == '\u00DC';
    }

    private boolean isDigit( final char ch ) {
        return ch >= '0' && ch <= '9';
    }

    private final boolean isSignificant;
    private final String upperText;
    private final int position;
}
