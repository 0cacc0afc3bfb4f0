/*
 * Tests the comparers that WordMode.getTokenizer returns. Each change prints as
 * start1-end1/start2-end2 with inclusive ends, and an empty side shows its end one less than its
 * start. Insertion "6-5/6-15" therefore means nothing on the left at 6 and the ten characters 6 to
 * 15 on the right. The cases cover changed, inserted and removed words, character mode, trimming
 * of equal word ends, and OFF reporting nothing.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The inner-line compare of the file compare window: the comparer a {@link WordMode} gives.
 */
class TextDifferTest {
    /**
     * Never throws, so compare always runs to the end.
     */
    private static final Checkpoint NEVER_CANCELLED = () -> { };

    /**
     * Joins the changes with spaces, in the order compare returns them.
     */
    private static String ranges(Comparer comparer, String left, String right) throws ComparisonException {
        StringBuilder result = new StringBuilder();
        for (Object o : comparer.compare(left, right, NEVER_CANCELLED)) {
            Diff d = (Diff) o;
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(d.getStart1()).append('-').append(d.getEnd1()).append('/').append(d.getStart2()).append('-').append(d.getEnd2());
        }
        return result.toString();
    }

    @Test
    void changedWordInsideLine() throws ComparisonException {
        // "bar" (10..12) became "baz" (10..12)
        assertEquals("10-12/10-12", ranges(WordMode.ALPHANUMERIC.getTokenizer(false), "int foo = bar + 1;", "int foo = baz + 1;"));
    }

    @Test
    void insertedAndRemovedWords() throws ComparisonException {
        // "brave new " inserted at 6
        assertEquals("6-5/6-15", ranges(WordMode.ALPHANUMERIC.getTokenizer(false), "hello world", "hello brave new world"));
        // and the other way round: removed
        assertEquals("6-15/6-5", ranges(WordMode.ALPHANUMERIC.getTokenizer(false), "hello brave new world", "hello world"));
    }

    @Test
    void twoChangesInOneLine() throws ComparisonException {
        // "one" becomes "ten" at 0 to 2 and "six" becomes "ten" at 12 to 14, while " two and "
        // between them is equal.
        assertEquals("0-2/0-2 12-14/12-14", ranges(WordMode.ALPHANUMERIC.getTokenizer(false), "one two and six", "ten two and ten"));
    }

    @Test
    void equalTextHasNoChange() throws ComparisonException {
        // Equal text in JAVA mode gives an empty list.
        assertTrue(WordMode.JAVA.getTokenizer(false).compare("same text", "same text", NEVER_CANCELLED).isEmpty());
    }

    @Test
    void characterModeMarksSingleCharacter() throws ComparisonException {
        // Only index 2, where 'c' became 'X', is marked.
        assertEquals("2-2/2-2", ranges(WordMode.CHARACTER.getTokenizer(false), "abcdef", "abXdef"));
    }

    @Test
    void trimmingDropsEqualEndsOfAChangedWord() throws ComparisonException {
        // without trimming the whole identifier differs, with trimming only the added "s"
        assertEquals("0-7/0-8", ranges(WordMode.ALPHANUMERIC.getTokenizer(false), "getValue()", "getValues()"));
        // Trimmed, the left side is empty at 8 (end 7) and the right is the "s" at 8.
        assertEquals("8-7/8-8", ranges(WordMode.ALPHANUMERIC.getTokenizer(true), "getValue()", "getValues()"));
    }

    @Test
    void offModeReportsNothing() throws ComparisonException {
        // OFF reports no change even for wholly different text.
        List changes = WordMode.OFF.getTokenizer(false).compare("abc", "xyz", NEVER_CANCELLED);
        assertTrue(changes.isEmpty());
    }
}
