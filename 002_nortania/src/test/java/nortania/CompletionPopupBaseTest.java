/*
 * Drives a completion popup on a single-line Text through synthetic key events. The provider
 * records each query and returns the names from abc, abd and xyz that start with it. The popup
 * subclass records the entry it applies. A key the popup handles comes back with doit false, and
 * an open list shows as a child shell of the test shell.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

class CompletionPopupBaseTest {
    // the display the program creates, or the one a test before made
    static Display display() {
        // Reuses a display an earlier test left on this thread; a new one is made only when
        // neither it nor the program resources exist.
        if (QSwt.getResources() == null && Display.getCurrent() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /**
     * The trigger is Ctrl plus space, given as the modifier mask combined with the key character.
     */
    private static final int KEYS = SWT.CTRL | ' ';

    private Shell shell;
    private Text text;
    private final List<String> queries = new ArrayList<>();
    private CompletionEntry applied;

    private static CompletionEntry entry(String path) {
        return new CompletionEntry() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public int getLength() {
                return path.length();
            }

            @Override
            public String getDisplayText() {
                return path;
            }
        };
    }

    @BeforeEach
    void setUp() {
        shell = new Shell(display());
        text = new Text(shell, SWT.SINGLE);
        // The limit is ignored; every name starting with the query is returned, and an empty list
        // means no match.
        CompletionProvider provider = (query, limit) -> {
            queries.add(query);
            List<CompletionEntry> entries = new ArrayList<>();
            for (String name : new String[]{"abc", "abd", "xyz"}) {
                if (name.startsWith(query)) {
                    entries.add(entry(name));
                }
            }
            return entries;
        };
        // The popup is not kept in a field; it reacts to key events on the text field after
        // construction.
        new CompletionPopupBase(new TextFieldAdapter(text), provider, KEYS) {
            @Override
            protected void applyEntry(CompletionEntry entry) {
                applied = entry;
            }

            @Override
            protected boolean isSelectionEnabled() {
                return true;
            }
        };
    }

    @AfterEach
    void tearDown() {
        shell.dispose();
    }

    private boolean press(int stateMask, int keyCode) {
        Event event = new Event();
        event.stateMask = stateMask;
        event.keyCode = keyCode;
        // doit starts true; a handler that consumes the key sets it to false, which press returns.
        event.doit = true;
        text.notifyListeners(SWT.KeyDown, event);
        return event.doit;
    }

    @Test
    void theKeysListTheCompletionsOfTheTextBeforeTheCaretAndEnterAppliesTheChosenOne() {
        text.setText("ab-tail");
        // The caret at 2 puts ab before it and -tail after it, so only ab becomes the query.
        text.setSelection(2);

        assertFalse(press(SWT.CTRL, ' '));
        assertEquals(List.of("ab"), queries);
        assertEquals(1, shell.getShells().length);

        // The down arrow moves from the first match abc to abd; Enter then applies abd and closes
        // the list.
        assertFalse(press(0, SWT.ARROW_DOWN));
        assertFalse(press(0, SWT.CR));
        assertEquals("abd", applied.getPath());
        assertEquals(0, shell.getShells().length);
    }

    @Test
    void escapeClosesTheListWithoutApplying() {
        text.setText("a");
        text.setSelection(1);
        press(SWT.CTRL, ' ');
        assertEquals(1, shell.getShells().length);

        // Escape is consumed and closes the list; Enter afterwards is no longer consumed.
        assertFalse(press(0, SWT.ESC));
        assertEquals(0, shell.getShells().length);
        assertNull(applied);
        assertTrue(press(0, SWT.CR));
    }

    @Test
    void nothingOpensWithoutCompletionsOrWithOtherKeys() {
        text.setText("q");
        text.setSelection(1);
        // Space without Ctrl is passed on and asks the provider nothing.
        assertTrue(press(0, ' '));
        assertTrue(queries.isEmpty());

        press(SWT.CTRL, ' ');
        assertEquals(List.of("q"), queries);
        // q matches no name, so the query is made but no list opens.
        assertEquals(0, shell.getShells().length);
    }
}
