/*
 * Builds a MergeOptionsPanel in a hidden shell and loads colour settings into it. The first test
 * saves the panel into the global text settings of a SettingsManager, writes them to disk and
 * reads them back through a second manager on the same folders. The second test checks that when
 * current-line highlighting is switched off, the saved current-line colour is null.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.RgbColor;

/**
 * The colours of the compare and merge views: what the preferences panel holds is written to the
 * text settings, saved with the preferences and read back after a restart.
 */
class MergeOptionsPanelTest {

    /**
     * All three AppPaths2 folders point to this one directory.
     */
    @TempDir
    File dir;

    /**
     * Creates the display only once, while QSwt has no resources, and returns the display of the
     * calling thread.
     */
    private static Display display() {
        if (QSwt.getResources() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /**
     * The panel's load and save take a highlighting object alongside the colours. populateEntries
     * fills it with the default entries.
     */
    private static SyntaxHighlightingSettings defaultHighlighting() {
        final SyntaxHighlightingSettings highlighting = new SyntaxHighlightingSettings();
        highlighting.populateEntries();
        return highlighting;
    }

    @Test
    void changedColoursAreStoredAndReadBack() {
        final Shell shell = new Shell(display());
        try {
            final MergeOptionsPanel panel = new MergeOptionsPanel(true);
            panel.createControls(shell);
            // Only four colours are changed. The removed and modified backgrounds keep their
            // defaults, which are checked after the round trip.
            final ConflictColorSettings shown = new ConflictColorSettings();
            shown.setAddedBackground(new RgbColor(10, 20, 30));
            shown.setConflictColor(new RgbColor(200, 10, 10));
            shown.setBackgroundComment(new RgbColor(1, 2, 3));
            shown.setForegroundText(new RgbColor(40, 50, 60));
            panel.load(shown, defaultHighlighting());

            final AppPaths2 paths = AppPaths2.createWithDirs(dir, dir, dir);
            final Set errors = new HashSet();
            final SettingsManager first = new SettingsManager(errors, paths);
            final TextSettings text = first.getPreferences().getGlobalTextSettings();
            // The panel writes into the objects held by the first manager's preferences, so
            // first.save persists exactly what the panel showed.
            panel.save(text.getColors(), text.getSyntaxHighlighting());
            first.save();

            // A second manager on the same paths reads the saved file. The shared error set must
            // still be empty afterwards.
            final SettingsManager second = new SettingsManager(errors, paths);
            assertTrue(errors.isEmpty());
            final ConflictColorSettings read = second.getPreferences().getGlobalTextSettings().getColors();
            assertEquals(new RgbColor(10, 20, 30), read.getAddedBackground());
            assertEquals(new RgbColor(200, 10, 10), read.getConflictColor());
            assertEquals(new RgbColor(1, 2, 3), read.getBackgroundComment());
            assertEquals(new RgbColor(40, 50, 60), read.getForegroundText());
            assertEquals(ChangeBackgroundSettings.REMOVED_BACKGROUND, read.getRemovedBackground());
            assertEquals(ChangeBackgroundSettings.MODIFIED_BACKGROUND, read.getModifiedBackground());
        } finally {
            // Disposing the shell also disposes the panel's controls, whether or not the test
            // passed.
            shell.dispose();
        }
    }

    @Test
    void currentLineHighlightOffIsStored() {
        final Shell shell = new Shell(display());
        try {
            final MergeOptionsPanel panel = new MergeOptionsPanel(false);
            panel.createControls(shell);
            final ConflictColorSettings shown = new ConflictColorSettings();
            shown.setHighlightCurrentLine(false);
            // A default settings object is loaded first and the one with highlighting off second.
            // The saved value shows that the second load replaces what the first one filled in.
            panel.load(new ConflictColorSettings(), defaultHighlighting());
            panel.load(shown, defaultHighlighting());

            final ConflictColorSettings saved = new ConflictColorSettings();
            panel.save(saved, defaultHighlighting());
            // Highlighting switched off is stored as a null current-line colour.
            assertNull(saved.getCurrentLineColor());
        } finally {
            shell.dispose();
        }
    }
}
