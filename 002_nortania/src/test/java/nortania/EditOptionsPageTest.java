/*
 * Tests option pages by round trip: a page builds its controls in a shell, loads one settings
 * object and saves into a fresh one, and the test checks what was written. findCheckbox searches
 * the widget tree depth-first for a button by its exact text, so a test can toggle one option and
 * check which others are enabled. The display is created once through QSwt, and each test disposes
 * its shell in finally.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

class EditOptionsPageTest {

    private static Display display() {
        if (QSwt.getResources() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /**
     * Matches any Button with exactly this text, not only checkboxes, and returns the first one
     * found depth-first or null.
     */
    private static Button findCheckbox(Control control, String text) {
        if (control instanceof Button && text.equals(((Button) control).getText())) {
            return (Button) control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Button found = findCheckbox(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void savesTheValuesItLoaded() {
        Shell shell = new Shell(display());
        try {
            // createControl must run before loadSettings, which fills the page's controls.
            EditOptionsPage page = new EditOptionsPage();
            page.createControl(shell);
            EditorSettings loaded = new EditorSettings();
            loaded.setHomeEndToLine(false);
            loaded.setSmartHome(true);
            loaded.setCursorLeftRightLimitToLine(false);
            loaded.setSmartEnterAutoIndent(true);
            loaded.setSmartEnterIgnoreEmptyLines(false);
            loaded.setSmartEnterDeleteWhitespace(true);
            page.loadSettings(loaded);

            // Saving into a separate object means each asserted value was written by saveSettings
            // from the controls, or is saved's own value where nothing was written.
            EditorSettings saved = new EditorSettings();
            saved.setSmartHome(false);
            page.saveSettings(saved);

            assertFalse(saved.isAlternateMode());
            assertTrue(saved.isCaretNavigation());
            assertFalse(saved.isSmartHome());
            assertTrue(saved.isAutoIndentEnabled());
            assertFalse(saved.isIndentMatchingEnabled());
            assertTrue(saved.isIndentSelectionEnabled());
        } finally {
            shell.dispose();
        }
    }

    @Test
    void filterPagesBuildAndKeepTheirPatterns() {
        Shell shell = new Shell(display());
        try {
            FilterSettings loaded = new FilterSettings();
            // Patterns are kept as newline-separated text; here there are two file excludes and
            // one directory include.
            loaded.getFileExcludes().setText("*.class\n*.tmp");
            loaded.getDirectoryIncludes().setText("src");
            FileFiltersPage files = new FileFiltersPage();
            files.createControl(shell);
            // Both pages read the same FilterSettings, and each takes only its own part.
            files.loadFilters(loaded);
            DirectoryFiltersPage directories = new DirectoryFiltersPage();
            directories.createControl(shell);
            directories.loadSettings(loaded);

            FilterSettings saved = new FilterSettings();
            files.saveFilters(saved);
            directories.saveSettings(saved);
            // The text must come back exactly, with the same order and the same newline separator.
            assertTrue(saved.getFileExcludes().getText().equals("*.class\n*.tmp"));
            assertTrue(saved.getDirectoryIncludes().getText().equals("src"));
        } finally {
            shell.dispose();
        }
    }

    @Test
    void indentOptionsFollowAutoIndent() {
        Shell shell = new Shell(display());
        try {
            EditOptionsPage page = new EditOptionsPage();
            page.createControl(shell);
            EditorSettings loaded = new EditorSettings();
            loaded.setSmartEnterAutoIndent(false);
            loaded.setSmartEnterIgnoreEmptyLines(false);
            loaded.setSmartEnterDeleteWhitespace(false);
            page.loadSettings(loaded);

            // The labels must equal the page's button texts exactly, or the lookup returns null.
            Button autoIndent = findCheckbox(shell, "Autoindent new lines");
            Button previous = findCheckbox(shell, "Use indentation from previous non-empty line");
            Button trim = findCheckbox(shell, "Trim whitespace");
            assertNotNull(autoIndent);
            // With autoindent loaded as off, both dependent options start disabled.
            assertFalse(previous.getEnabled());
            assertFalse(trim.getEnabled());

            // without autoindent the dependent options are not written
            EditorSettings saved = new EditorSettings();
            page.saveSettings(saved);
            // Both dependent values read true although loaded set them false, because saved keeps
            // its own values for options that are not written.
            assertFalse(saved.isAutoIndentEnabled());
            assertTrue(saved.isIndentMatchingEnabled());
            assertTrue(saved.isIndentSelectionEnabled());

            // ticking autoindent enables them again
            autoIndent.setSelection(true);
            // Button.setSelection sends no event in SWT, so the Selection event is fired by hand
            // to run the page's listener.
            autoIndent.notifyListeners(SWT.Selection, null);
            assertTrue(previous.getEnabled());
            assertTrue(trim.getEnabled());
        } finally {
            shell.dispose();
        }
    }
}
