/*
 * Checks that CancellableDecorator, with a canceller that always answers false, gives the same
 * decorations as the handler's own decorate for Java and HTML input. It also checks that
 * decoration aborts with CancelledException as soon as the canceller first answers true.
 */
package prettify.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CancellableDecoratorTest {
    private final Prettify prettify = new Prettify();

    @Test
    void decoratesLikeTheLibraryWhenNotCancelled() {
        String[] sources = {"public class A { /* c */ String s = \"x\"; }",
                            "<html><script>var a = 1;</script><style>p { color: red }</style></html>"};
        String[] extensions = {"java", "html"};
        for (int i = 0; i < sources.length; i++) {
            // Each path gets its own Job, so the two decoration lists are compared independently.
            Job expected = new Job(0, sources[i]);
            prettify.langHandlerForExtension(extensions[i], sources[i]).decorate(expected);

            Job actual = new Job(0, sources[i]);
            CancellableDecorator.decorate(prettify, prettify.langHandlerForExtension(extensions[i], sources[i]), actual, () -> false);

            assertEquals(expected.getDecorations(), actual.getDecorations());
        }
    }

    @Test
    void stopsOnceTheCancellerSaysSo() {
        StringBuilder source = new StringBuilder();
        // A thousand declarations keep the source long enough that decoration cannot finish before
        // the eleventh poll.
        for (int i = 0; i < 1000; i++) {
            source.append("int a").append(i).append(" = ").append(i).append(";\n");
        }
        int[] asked = new int[1];
        // Polls one to ten return false and poll eleven returns true, so asked[0] ends at 11 only
        // if decoration stops at that first true.
        Canceller afterTenTokens = () -> ++asked[0] > 10;

        Job job = new Job(0, source.toString());
        assertThrows(CancelledException.class,
                     () -> CancellableDecorator.decorate(prettify, prettify.langHandlerForExtension("java", job.getSourceCode()), job,
                                                         afterTenTokens));
        assertEquals(11, asked[0]);
        // A cancelled job may have either null or empty decorations, but no partial ones.
        assertTrue(job.getDecorations() == null || job.getDecorations().isEmpty());
    }
}
