/*
 * Splits the text of a label, button or menu item into TextWord entries and keeps them in an
 * ordered list. A factory wraps the widget in a text source, parseWords reads the text through the
 * MnemonicLabel and tokenizes it, and orderWords puts the significant words first; the factory
 * returns null when no word was found. addKeyedText later stores a chosen key and offset and
 * writes the resulting display text back to the widget.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.MnemonicLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This class can parse the words in a label, button or menu item and iterate over them.
 * Access to the text must be implemented in derived classes.
***/
abstract class TextWordIndex {
    //accessing the text -----------------------
    protected abstract String getText();

    protected abstract void setText( String text );

    //wrapping a button ------------------------
    public static TextWordIndex forButton( final Button button ) {
        // Check and radio buttons pass false, so in their text only the first capitalized word and
        // words starting with a digit are significant.
        boolean allowNonInitial = true;
        final int style = button.getStyle();
        if( ( style & SWT.CHECK ) != 0 || ( style & SWT.RADIO ) != 0 ) {
            allowNonInitial = false;
        }
        return tokenizeOrNull( new ButtonTextSource( button ), allowNonInitial );
    }

    public static TextWordIndex forLabel( final Label label ) {
        return tokenizeOrNull( new LabelTextSource( label ), true );
    }

    //wrapping a menu item ---------------------
    public static TextWordIndex forMenuItem( final MenuItem menuItem ) {
        return tokenizeOrNull( new MenuItemTextSource( menuItem ), true );
    }

    //textual representation -------------------
    public String toString() {
        final StringBuilder result = new StringBuilder();
        for( final Iterator iterator = words.iterator(); iterator.hasNext(); ) {
            final TextWord word = ( TextWord )iterator.next();
            if( result.length() > 0 ) {
                result.append( ", " );
            }
            result.append( '(' );
            result.append( word );
            result.append( ')' );
        }
        return result.toString();
    }

    //mnemonic character -----------------------
    public final int getWordCount() {
        // Returns the mnemonic value held by wordCounter, not the size of the word list.
        return wordCounter.getMnemonic();
    }

    public final List getWords() {
        // A read-only view; sortWords still reorders what it shows.
        return Collections.unmodifiableList( words );
    }

    //adding a keyed text ----------------------
    public final void addKeyedText( char key, final int position ) {
        // Key and offset are both set before getDisplayText is read and written back through
        // setText.
        wordCounter.setMnemonic( key );
        wordCounter.setMnemonicIndex( position );
        setText( wordCounter.getDisplayText() );
    }

    //changing the word order ------------------
    public final void sortWords( final Comparator comparator ) {
        Collections.sort( words, comparator );
    }

    //implementation ---------------------------
    private final MnemonicLabel wordCounter = new MnemonicLabel();
    private final List words = new ArrayList( 3 );

    protected TextWordIndex() {
    }

    protected boolean parseWords( final boolean spaceSignificant ) {
        // The widget text is read once and stored in wordCounter, whose getText result is
        // tokenized. Words are appended, so each factory calls this once on a fresh wrapper.
        wordCounter.setLabel( getText() );
        final String text = replaceNonWordChars( wordCounter.getText() );
        int start = 0;
        int end = 0;
        // Trace for "Save as": at end=4 the space closes "Save" at offset 0 and start moves to 5;
        // at end=7 the text ends and "as" is added at offset 5. The || stops at a separator
        // without advancing end, start=++end then skips it, and adjacent separators leave start
        // equal to end, so no empty word is added.
        while( end < text.length() ) {
            if( isSeparator( text.charAt( end ) ) || ++end >= text.length() ) {
                if( start < end ) {
                    words.add( new TextWord( text.substring( start, end ), start, spaceSignificant ) );
                }
                start = ++end;
            }
        }
        orderWords();
        return words.size() > 0;
    }

    private String replaceNonWordChars( final String text ) {
        final StringBuilder result = new StringBuilder( text.length() );
        for( int i = 0; i < text.length(); i++ ) {
            final char ch = text.charAt( i );
            // Every character other than an ASCII letter or digit becomes a space, which
            // isSeparator treats as a break, so "Print (PDF)" yields PRINT and PDF.
            result.append( isWordChar( ch ) ? ch : ' ' );
        }
        return result.toString();
    }

    private boolean isWordChar( final char ch ) {
        if( ch >= '0' && ch <= '9' ) {
            return true;
        }
        final char lower = Character.toLowerCase( ch );
        return lower >= 'a' && lower <= 'z';
    }

    private void orderWords() {
        // Significant words stay in front in text order, a non-significant AND is dropped, and the
        // rest move behind, sorted by ShortWordFirstComparator. "Save and Close all" with
        // spaceSignificant gives SAVE, CLOSE, ALL, while "And" at offset 0 is significant and
        // kept.
        final List shortWords = new ArrayList( words.size() );
        for( final Iterator iterator = words.iterator(); iterator.hasNext(); ) {
            final TextWord word = ( TextWord )iterator.next();
            if( word.isSignificantWord() ) {
                // word is significant
            } else if( isAndKeyword( word.getText() ) ) {
                iterator.remove();
            } else {
                shortWords.add( word );
                iterator.remove();
            }
        }
        Collections.sort( shortWords, new ShortWordFirstComparator( this ) );
        words.addAll( shortWords );
    }

    private boolean isAndKeyword( final String word ) {
        return "AND".equals( word ); //NON-NLS
    }

    private static TextWordIndex tokenizeOrNull( final TextWordIndex wrapper,
                                                 final boolean allowNonInitialWords ) {
        // Null when the tokenized text has no letters or digits, so callers of the factories must
        // handle null.
        return wrapper.parseWords( allowNonInitialWords ) ? wrapper : null;
    }

    private static boolean isSeparator( final char ch ) {
        return ch == ' ' || ch == '-' || ch == '/';
    }
}
