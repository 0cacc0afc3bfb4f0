/*
 * Tests a text finder against an in-memory editor pane whose selection doubles as the caret. It
 * checks forward and backward search, case handling, the wrap-around offer and replacement.
 * TextView turns a plain string into the editor interface by splitting it on newlines on every
 * call, and Answers captures the finder's callbacks instead of showing dialogs. Each test drives
 * find repeatedly on one view, so the selection one find leaves behind is where the next find
 * starts.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

class TextFinderTest {
    /** A text pane over a string; the selection is the caret location. */
    private static final class TextView implements EditorView {
        private String text;
        /**
         * x is the selection start and y its end, both character offsets into text; a successful
         * find sets them to the bounds of the match.
         */
        private final Point selection = new Point(0, 0);

        TextView(String text) {
            this.text = text;
        }

        private String[] lines() {
            // The limit -1 keeps trailing empty strings, so a text ending in a newline still
            // counts its last, empty line.
            return text.split("\n", -1);
        }

        @Override
        public int getSize() {
            return lines().length;
        }

        @Override
        public String getLabel(int index) {
            return lines()[index];
        }

        @Override
        public int getLineCount() {
            return lines().length;
        }

        @Override
        public int getCharCount() {
            return text.length();
        }

        @Override
        public int getLineLength(int offset) {
            // Despite its name this returns the zero-based index of the line holding offset, or -1
            // outside 0..length: for offset 9 in "one Foo\ntwo..." the prefix "one Foo\nt" splits
            // into two parts, giving 1.
            if (offset < 0 || offset > text.length()) {
                return -1;
            }
            return text.substring(0, offset).split("\n", -1).length - 1;
        }

        @Override
        public int getLineOffset(int line) {
            int offset = 0;
            for (int i = 0; i < line; i++) {
                offset += getLabel(i).length() + 1;
            }
            return offset;
        }

        @Override
        public Point getCaretLocation() {
            // A fresh Point is returned, so assertEquals compares values and callers cannot move
            // the selection through it.
            return new Point(selection.x, selection.y);
        }

        @Override
        public void setSelection(int start, int end) {
            selection.x = start;
            selection.y = end;
        }

        @Override
        public String getText() {
            return text.substring(selection.x, selection.y);
        }

        @Override
        public void setText(String value) {
            // The selection is not adjusted afterwards; with a replacement of equal length, as in
            // the replace test, it still spans the new word.
            text = text.substring(0, selection.x) + value + text.substring(selection.y);
        }

        @Override
        public SelectionGranularity getSelectionMode() {
            return SelectionGranularity.CHARACTERS;
        }

        @Override
        public void select() {
        }

        @Override
        public void clearSelection() {
        }

        @Override
        public boolean isModified() {
            return false;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public void undo() {
        }

        @Override
        public void redo() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void setTopLine(int line) {
        }
    }

    /**
     * confirm stores the callback instead of running it, so a test can see that a wrap was offered
     * and decide when to run it.
     */
    private static final class Answers implements FindCallback {
        boolean notFound;
        Runnable wrap;

        @Override
        public void showNotFound() {
            notFound = true;
        }

        @Override
        public void confirm(boolean forward, Runnable callback) {
            wrap = callback;
        }
    }

    @Test
    void findsEachMatchInTurnAndOffersToWrapAround() {
        // The three matches lie at 4..7 ("Foo", found because case is ignored here), 12..15 and
        // 16..19.
        TextView view = new TextView("one Foo\ntwo foo foo\nthree");
        TextFinder finder = new TextFinder("foo", false, false, false);
        Answers answers = new Answers();

        finder.find(view, true, answers);
        assertEquals(new Point(4, 7), view.getCaretLocation());
        finder.find(view, true, answers);
        assertEquals(new Point(12, 15), view.getCaretLocation());
        finder.find(view, true, answers);
        assertEquals(new Point(16, 19), view.getCaretLocation());
        assertNull(answers.wrap);

        // Past the last match a forward find offers to wrap, and running that offer restarts the
        // search from the top.
        finder.find(view, true, answers);
        assertNotNull(answers.wrap);
        answers.wrap.run();
        assertEquals(new Point(4, 7), view.getCaretLocation());
        assertTrue(!answers.notFound);
    }

    @Test
    void findsBackwardAndHonoursTheCase() {
        TextView view = new TextView("one Foo\ntwo foo foo\nthree");
        // An empty selection at 19 puts the caret at the end of the last "foo".
        view.setSelection(19, 19);
        TextFinder finder = new TextFinder("foo", true, false, false);
        Answers answers = new Answers();

        finder.find(view, false, answers);
        assertEquals(new Point(16, 19), view.getCaretLocation());
        finder.find(view, false, answers);
        assertEquals(new Point(12, 15), view.getCaretLocation());
        // With case honoured, "Foo" at 4..7 does not match, so nothing lies before 12..15 and a
        // wrap is offered.
        finder.find(view, false, answers);
        assertNotNull(answers.wrap);
    }

    @Test
    void saysWhenThereIsNoMatch() {
        TextView view = new TextView("one\ntwo");
        Answers answers = new Answers();

        new TextFinder("four", false, false, false).find(view, true, answers);

        assertTrue(answers.notFound);
        assertNull(answers.wrap);
        // A failed search leaves the selection where it was.
        assertEquals(new Point(0, 0), view.getCaretLocation());
    }

    @Test
    void replacingTheFoundMatchesChangesTheText() {
        TextView view = new TextView("a foo b foo");
        TextFinder finder = new TextFinder("foo", false, false, false);
        Answers answers = new Answers();

        // "foo" lies at 2..5 and 8..11; each find starts after the previous selection, which the
        // equal-length replacement leaves on "bar".
        finder.find(view, true, answers);
        view.setText("bar");
        finder.find(view, true, answers);
        view.setText("bar");
        finder.find(view, true, answers);

        assertEquals("a bar b bar", view.text);
        // Once no "foo" remains anywhere in the text, find reports no match through showNotFound.
        assertTrue(answers.notFound);
    }
}
