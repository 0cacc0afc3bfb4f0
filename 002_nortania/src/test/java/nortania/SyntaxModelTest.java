/*
 * Tests SyntaxModel, which highlights the lines of a LabelModel for a named language and answers
 * getStyle by line and column. The cases cover Java and XML styles, clear leaving plain text, and
 * a TimeoutCanceller aborting a prettify run once it is older than SyntaxModel.PARSE_TIMEOUT_MS. A
 * last case checks that every syntax-highlighting preference entry names a language.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import prettify.parser.CancellableDecorator;
import prettify.parser.CancelledException;
import prettify.parser.Job;
import prettify.parser.Prettify;

class SyntaxModelTest {
    /**
     * Wraps fixed strings as the LabelModel that highlight and clear read line by line.
     */
    private static LabelModel lines(String... lines) {
        List<String> list = Arrays.asList(lines);
        return new LabelModel() {
            @Override
            public int getSize() {
                return list.size();
            }

            @Override
            public String getLabel(int index) {
                return list.get(index);
            }
        };
    }

    @Test
    void javaKeywordsStringsAndCommentsGetTheirStyles() {
        LabelModel text = lines("public class A {", "  String s = \"hi\"; // note", "}");
        SyntaxModel model = new SyntaxModel("Java");
        model.highlight(text);

        assertEquals(3, model.getLineCount());
        // Columns 0 and 7 are the first letters of "public" and "class".
        assertEquals(SyntaxStyle.KEYWORD, model.getStyle(0, 0));
        assertEquals(SyntaxStyle.KEYWORD, model.getStyle(0, 7));
        // Column 13 is the opening quote of "hi", and column 20 is the second slash of the line
        // comment.
        assertEquals(SyntaxStyle.STRING, model.getStyle(1, 13));
        assertEquals(SyntaxStyle.COMMENT, model.getStyle(1, 20));
        // After highlight the model matches the lines it was run on.
        assertTrue(model.matchesLines(text));
    }

    @Test
    void xmlTagsAttributesAndCommentsGetTheirStyles() {
        LabelModel text = lines("<a href=\"x\"><!-- c --></a>");
        SyntaxModel model = new SyntaxModel("XML");
        model.highlight(text);

        assertEquals(SyntaxStyle.TAG, model.getStyle(0, 0));
        // Column 3 starts "href", 8 is the quote before x, and 13 is the "!" inside the comment
        // opener.
        assertEquals(SyntaxStyle.ATTRIB_NAME, model.getStyle(0, 3));
        assertEquals(SyntaxStyle.ATTRIB_VALUE, model.getStyle(0, 8));
        assertEquals(SyntaxStyle.COMMENT, model.getStyle(0, 13));
    }

    @Test
    void clearLeavesPlainTextUntilHighlighted() {
        LabelModel text = lines("int x;", "");
        SyntaxModel model = new SyntaxModel("Java");
        // clear alone leaves every position plain text, yet the model still matches these lines,
        // including the empty one.
        model.clear(text);

        assertEquals(SyntaxStyle.PLAIN_TEXT, model.getStyle(0, 0));
        assertTrue(model.matchesLines(text));
    }

    @Test
    void timeoutCancellerStopsAHighlightingRunThatTookTooLong() {
        SyntaxModel model = new SyntaxModel("Java");
        long now = System.currentTimeMillis();
        TimeoutCanceller fresh = new TimeoutCanceller(model, now);
        // Dated a second past the timeout, so this canceller is already expired when created,
        // while the fresh one starts now.
        TimeoutCanceller late = new TimeoutCanceller(model, now - SyntaxModel.PARSE_TIMEOUT_MS - 1000);
        assertTrue(!fresh.isCancelled());
        assertTrue(late.isCancelled());

        Prettify prettify = new Prettify();
        String source = "class A { int x = 1; }";
        Job job = new Job(0, source);
        assertThrows(CancelledException.class,
                     () -> CancellableDecorator.decorate(prettify, prettify.langHandlerForExtension("java", source), job, late));
        assertTrue(job.getDecorations().isEmpty());
    }

    @Test
    void languagePreferencesListOnlyNamedLanguages() {
        SyntaxHighlightingSettings settings = new SyntaxHighlightingSettings();
        // populateEntries fills the list checked below; the list must not be empty, and no entry
        // may have a null language.
        settings.populateEntries();
        assertTrue(settings.getEntries().size() > 0);
        for (Object entry : settings.getEntries()) {
            assertTrue(((SyntaxHighlightingSettingsEntry) entry).getLanguage() != null);
        }
    }
}
