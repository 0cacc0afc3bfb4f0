/*
 * Word completion bound to the accelerator cached by FileCompletionProvider. It fills in the word
 * part before the caret with the rest of an earlier word that starts with it, and selects the
 * inserted rest. On the next press, that selection counts as the previous completion and is
 * replaced by the next candidate. Candidates are searched backward from the caret, then in the
 * text after it, then from the start again, skipping rests already offered. Backward and forward
 * readers scan the widget directly.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WordCompletionAction
    extends BaseTextAction
{
    public static void register( @NotNull final QStyledText textEdit )
    {
        final AcceleratorKeys keys = FileCompletionProvider.getCache();
        final int keyBindings = keys.getModifiers() | keys.getKey();
        textEdit.a( keyBindings, new WordCompletionAction() );
    }

    private WordCompletionAction()
    {
    }

    @Override
    final boolean needsEditable()
    {
        return true;
    }

    @Override
    void run( @NotNull final StyledText textEdit )
    {
        /*
         * Replaces the word part before the caret (or the previously inserted completion)
         * with the completion of an earlier word in the text that starts with it.
         */

        final Point selection = textEdit.getSelection();
        int selectEnd = selection.x;
        // selectEnd holds the selection start and selectStart its end. With only a caret,
        // selectStart moves to the end of the word after the caret, so a press inside a word
        // replaces the rest of that word.
        int selectStart = selection.y;
        if ( selectEnd == selectStart )
        {
            selectStart = findWordEnd( selectStart, textEdit );
        }
        // Gets the word characters ending at the caret; the result is null after a non-word
        // character or at offset 0, and then nothing happens.
        final String currentWord = getWordBefore( selectEnd, selectEnd, textEdit );
        if ( currentWord == null )
        {
            return;
        }

        final Set<String> skipWords = new HashSet<>();
        int reverse1Start = 0;
        int reverse1End = selectEnd;
        if ( selectEnd != selectStart )
        {
            // The whole word ending at the selection end; its part after currentWord is the rest
            // offered last time.
            final String selectedWord = getWordBefore( selectEnd, selectStart, textEdit );
            if ( selectedWord == null )
            {
                return;
            }

            // continue searching beyond the occurrence of the completion inserted before
            final String selectedWoPrefix = selectedWord.substring( currentWord.length() );
            // Scans backward from the caret for the occurrence whose rest equals the previous
            // completion. Each rest passed on the way, including that one, goes into skipWords so
            // it is not offered again.
            final int previousMatch = findPreviousMatch( selectedWoPrefix, currentWord, 0, reverse1End, textEdit, skipWords );
            if ( previousMatch < 0 )
            {
                // Not found before the caret, so the previous completion came from later text;
                // this searches from the end of the text back down to the selection end.
                final int laterMatch = findPreviousMatch( selectedWoPrefix, currentWord, selectStart, textEdit.getCharCount(), textEdit, skipWords );
                if ( laterMatch < 0 )
                {
                    // Found nowhere, so the search starts over before the caret with no words
                    // skipped.
                    skipWords.clear();
                }
                else
                {
                    reverse1End = laterMatch;
                    reverse1Start = selectStart;
                }
            }
            else
            {
                reverse1End = previousMatch;
            }
        }

        // Looks for the next candidate inside the region left by the steps above.
        String newWord = findNextWord( currentWord, reverse1Start, reverse1End, textEdit, skipWords );
        if ( newWord == null )
        {
            // The region before the caret is used up, so the search continues in the text after
            // that point and still skips offered words.
            if ( reverse1Start == 0 )
            {
                newWord = findNextWord( currentWord, reverse1End, textEdit.getCharCount(), textEdit, skipWords );
            }
            else
            {
                // The text after the caret is used up, so the search wraps to the start with an
                // empty skip set and the cycle begins again.
                newWord = findNextWord( currentWord, 0, selectEnd, textEdit, Collections.emptySet() );
            }
            if ( newWord == null )
            {
                return;
            }
        }
        // Example: "apple apricot ap" with the caret at 16 finds "ap" ending at 8 and inserts
        // "ricot" at 16. The range 16 to 21 is selected for the next press.
        replaceWith( newWord, selectEnd, selectStart, textEdit );
    }

    /**
     * Returns the end offset of the currentWord occurrence whose following rest equals
     * selectedWoPrefix, or -1. It searches down from reverseSearchFrom to reverse1Start, and each
     * step resumes before the last match.
     */
    private int findPreviousMatch( final String selectedWoPrefix, final String currentWord, final int reverse1Start, int reverseSearchFrom,
        final StyledText textEdit,
        final Set<String> skipWords )
    {
        for ( ;; )
        {
            final int match = findLastOccurrence( currentWord, reverseSearchFrom, textEdit );
            if ( match < reverse1Start )
            {
                return -1;
            }
            // A match offset is the end of the occurrence, so it is at least the word's length.
            Assertions.check( match >= currentWord.length() );
            final String matchedWord = getWordAt( match, textEdit );
            skipWords.add( matchedWord );
            reverseSearchFrom = match;
            if ( Comparisons.equal( (Object)matchedWord, (Object)selectedWoPrefix ) )
            {
                return match;
            }
        }
    }

    /**
     * Walks the occurrences of currentWord backward from reverse1End. It returns the first
     * non-empty rest not in takenWords, or null once an occurrence falls below reverse1Start.
     */
    private String findNextWord( final String currentWord, final int reverse1Start, int reverse1End, final StyledText textEdit,
        Set<String> takenWords )
    {
        String newWord;
        while ( true )
        {
            final int prevOffset = findLastOccurrence( currentWord, reverse1End, textEdit );
            if ( prevOffset < reverse1Start )
            {
                return null;
            }

            newWord = getWordAt( prevOffset, textEdit );
            reverse1End = prevOffset;
            // An occurrence that is a whole word by itself, like "ap" alone, has an empty rest and
            // is skipped.
            if ( newWord.length() == 0 )
            {
                continue;
            }
            if ( takenWords.contains( newWord ) )
            {
                continue;
            }
            break;
        }
        return newWord;
    }

    private void replaceWith( final String newWord, final int selectFrom, final int selectTo, final StyledText textEdit )
    {
        textEdit.replaceTextRange( selectFrom, selectTo - selectFrom, newWord );
        textEdit.setSelection( selectFrom, selectFrom + newWord.length() );
    }

    private String textAt( final StyledText text, final int begin, final int len )
    {
        if ( len == 0 )
        {
            return "";
        }
        // The end index is inclusive, so begin + len - 1 gives len characters: begin 8 with len 5
        // reads indices 8 to 12.
        return text.getText( begin, begin + len - 1 );
    }

    @Nullable
    private String getWordBefore( final int minOffset, final int untilOffset, final StyledText textEdit )
    {
        if ( untilOffset < 1 )
        {
            return null;
        }

        int offset = untilOffset;
        final BackwardCharReader textReader = new BackwardCharReader( textEdit, offset );
        while ( textReader.hasPrevious() )
        {
            final char ch = textReader.previousChar();
            if ( !isWordChar( ch ) )
            {
                break;
            }
            offset--;
        }

        // The run must start before minOffset; when minOffset equals untilOffset, this only
        // requires at least one word character.
        if ( offset >= minOffset )
        {
            return null;
        }
        return textAt( textEdit, offset, untilOffset - offset );
    }

    private String getWordAt( final int offset, final StyledText textEdit )
    {
        // At a match offset from findLastOccurrence, this is the rest of the word after the
        // matched prefix.
        final int wordEnd = findWordEnd( offset, textEdit );
        return textAt( textEdit, offset, wordEnd - offset );
    }

    private int findWordEnd( final int offset, final StyledText textEdit )
    {
        int wordEnd = offset;
        // The forward reader never returns the text's last character, so a word ending there is
        // cut one short.
        final ForwardCharReader textReader = ForwardCharReader.of( textEdit, offset );
        while ( textReader.hasNext() )
        {
            final char ch = textReader.nextChar();
            if ( !isWordChar( ch ) )
            {
                break;
            }
            wordEnd++;
        }
        return wordEnd;
    }

    private boolean isWordChar( final char ch )
    {
        // Upper-casing lets one range cover both letter cases; only ASCII letters, the underscore
        // and the listed umlauts and ß count, and digits do not.
        final char upperCh = Character.toUpperCase( ch );
        if ( upperCh >= 'A' && upperCh <= 'Z' )
        {
            return true;
        }
        return upperCh == '_' || upperCh == 'Ä' || upperCh == 'Ö' || upperCh == 'Ü' || upperCh == 'ß';
    }

    private int findLastOccurrence( final String word, final int endOffset, final StyledText textEdit )
    {
        final int wordLen = word.length();
        Assertions.check( wordLen > 0 );
        Assertions.check( endOffset >= wordLen );

        // Matches can only end at or before endOffset minus the word length, so the stretch just
        // before endOffset is skipped; the current word or the previous match sits there.
        int offset = endOffset - wordLen;
        final char lastChar = word.charAt( wordLen - 1 );

        final BackwardCharReader reader = new BackwardCharReader( textEdit, offset );
        for ( ; offset > wordLen; offset-- )
        {
            Assertions.check( reader.hasPrevious() );
            final char ch = reader.previousChar();
            // Checks the last character first, before the full comparison.
            if ( ch == lastChar )
            {
                // potential match found - check the entire word
                if ( matchesBackward( reader, word ) )
                {
                    return offset;
                }
                // A failed comparison moved the reader back, so it is reset to match the loop
                // offset after its decrement.
                reader.setOffset( offset - 1 );
            }
        }

        return -1;
    }

    /**
     * Called with the last character already matched. It compares the other characters right to
     * left, then requires a non-word character or the text start before them, so "ap" does not
     * match inside "map".
     */
    private boolean matchesBackward( final BackwardCharReader reader, final String word )
    {
        int charIndex = word.length() - 1;
        // The post-decrement tests before decrementing, so for "ap" exactly one comparison runs,
        // against index 0.
        while ( charIndex-- > 0 )
        {
            Assertions.check( reader.hasPrevious() );
            final char ch = reader.previousChar();
            if ( ch != word.charAt( charIndex ) )
            {
                return false;
            }
        }

        if ( reader.hasPrevious() )
        {
            return !isWordChar( reader.previousChar() );
        }

        return true;
    }
}
