/*
 * Runs a complete three-way merge in a real SWT shell. The test writes the left, base and right
 * files and builds a MergeSession with stub shell provider, view and listener. It then sets the
 * inputs, auto-merges the one-sided changes, resolves the remaining conflict by taking the right
 * side, and checks what reaches the disk. The runner posts its results with display.asyncExec, so
 * they arrive only while the event loop runs. That is why every later state is awaited with
 * waitFor. The static MergeSession.enabled is switched off for the test and restored afterwards.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.sync.gui.QSwt;

/**
 * The three-way merge through MergeSession: left and right each change a line of their own and
 * both change one line in different ways.
 */
class MergeSessionTest {
    /**
     * Holds the three text files for this test.
     */
    @TempDir
    Path dir;

    /**
     * Creates a display only when there is neither a QSwt resource nor a current display, so a
     * display already made on this thread is reused.
     */
    static Display display() {
        if (QSwt.getResources() == null && Display.getCurrent() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /**
     * Each file ends with a line break, so seven lines give eight lines in a pane, the last one
     * empty. The first wait relies on that count.
     */
    private File write(String name, String... lines) throws IOException {
        final Path path = dir.resolve(name);
        Files.write(path, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        return path.toFile();
    }

    /**
     * Pumps events until the condition holds and fails after 10 seconds. When no event is pending,
     * it schedules an empty 20 ms timer before sleeping, so sleep wakes and the condition is
     * checked again even if nothing else posts an event.
     */
    private static void waitFor(Display display, BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }

    private static List<String> lines(TextLines text) {
        final List<String> lines = new ArrayList<>();
        for (int i = 0; i < text.size(); i++) {
            lines.add(text.getLine(i));
        }
        return lines;
    }

    @Test
    void autoMergeTakesBothSidesAndTheConflictStaysUntilASideIsTaken() throws IOException {
        final Display display = display();
        final Shell shell = new Shell(display);
        // Kept so that the finally block can restore the static flag for other tests in the same
        // JVM.
        final boolean offerAutoMerge = MergeSession.enabled;
        MergeSession.enabled = false;
        try {
            final File left = write("left.txt", "a", "B left", "c", "d", "E left", "f", "g");
            final File base = write("base.txt", "a", "b", "c", "d", "e", "f", "g");
            final File right = write("right.txt", "a", "b", "c", "d", "E right", "f", "G right");

            // Non-modal, lets any dialog close, and ignores registrations.
            final ShellProvider shellProvider = new ShellProvider() {
                @Override
                public Shell getShell() {
                    return shell;
                }

                @Override
                public boolean isModal() {
                    return false;
                }

                @Override
                public boolean canClose(BaseDialog2 dialog) {
                    return true;
                }

                @Override
                public void register(BaseDialog2 dialog) {
                }
            };
            // One EditorSettings object serves as both getPanel and getPane.
            final EditorSettings editorSettings = new EditorSettings();
            // The view stub returns no settings page, fresh default colour, highlighting and
            // search settings, and a search history limit of 10. Adding and removing panes does
            // nothing.
            final HasPanelSource view = new HasPanelSource() {
                @Override
                public FocusPolicyOwner getPanel() {
                    return editorSettings;
                }

                @Override
                public ReportSource getSettingsPage() {
                    return null;
                }

                @Override
                public DiffColorScheme createControl(Display d) {
                    return DiffColorSchemeFactory.create(new ConflictColorSettings(), d);
                }

                @Override
                public SyntaxHighlightingSettings getActionBar() {
                    return new SyntaxHighlightingSettings();
                }

                @Override
                public SearchSettings getSettings() {
                    return new SearchSettings();
                }

                @Override
                public int getSearchHistoryLimit() {
                    return 10;
                }

                @Override
                public SmartEditSettings getPane() {
                    return editorSettings;
                }

                @Override
                public void addPane(EditorPane pane) {
                }

                @Override
                public void removePane(EditorPane pane) {
                }
            };
            // A one-element array lets the listener refer to the session before it exists. The
            // callbacks assume session[0] has been assigned before the runner calls them.
            final MergeSession[] session = new MergeSession[1];
            final ComparisonListener listener = new ComparisonListener() {
                @Override
                public boolean isRunning() {
                    return false;
                }

                // Locks the session and clears busy. finish does the opposite.
                @Override
                public void showDemoReminder() {
                    session[0].setLocked(true);
                    session[0].setBusy(false);
                }

                @Override
                public void finish() {
                    session[0].setLocked(false);
                    session[0].setBusy(true);
                }
            };
            // Each handler's onResult is posted to the display with asyncExec, so results are only
            // delivered while waitFor pumps events.
            final ComparisonRunner runner = new ComparisonRunner(new ProgressReporter(ProgressListener3.NONE), listener,
                handler -> display.asyncExec(() -> handler.onResult(shellProvider)));
            session[0] = new MergeSession(new MergeSettings(), runner, view, shellProvider, () -> { });
            final MergeSession merge = session[0];
            merge.createContents(shell);
            // Bound to the session's action context. Its enabled state is checked once the files
            // have loaded.
            final ActionCommandHandler reload = new ActionCommandHandler(merge.getActionContext(), merge);

            // as FileMergeEditor.setInputs: left, right, then the common file that receives the result
            merge.setInputs(new CompareFile(left, FileEncoding.getDefault()), new CompareFile(right, FileEncoding.getDefault()), new CompareFile(base, FileEncoding.getDefault()));
            // the line after the last line break counts as a line of its own
            waitFor(display, () -> merge.getRightFile().getFile() != null && merge.sources.centerPane.getSize() == 8);

            // File > Reload follows the loaded files, the conflict line is coloured unlike an equal line
            assertTrue(reload.isEnabled());
            assertNotEquals(merge.sources.centerPane.getTextWidget().getLineBackground(0), merge.sources.centerPane.getTextWidget().getLineBackground(4));
            // the connector between the left pane and the result joins the two blocks the left side changed
            shell.setLayout(new FillLayout());
            shell.setSize(900, 500);
            shell.open();
            waitFor(display, () -> merge.sources.leftDiffEditor.diffs != null && merge.sources.leftDiffEditor.diffs.size() == 2);
            final MergeLayoutModel model = merge.getActionLog();
            // Built with false, the same flag that takes the right side below. Its enabled state
            // follows the caret through the event loop.
            final OptionToggleAction takeRight = new OptionToggleAction(model, false);
            assertTrue(model.canAutoMerge());
            // "B left" comes from the left and "G right" from the right. The conflict line keeps
            // the base's "e", and the trailing "" is the empty line after the last break.
            model.autoMerge();
            assertFalse(model.canAutoMerge());
            assertEquals(Arrays.asList("a", "B left", "c", "d", "e", "f", "G right", ""), lines(merge.sources.getResult()));
            // only the conflict is left between the left pane and the result
            waitFor(display, () -> merge.sources.leftDiffEditor.diffs.size() == 1);
            assertTrue(merge.sources.hasConflicts());
            assertTrue(merge.hasChanges());

            // the caret on the conflict in the merge result, then take the right side
            final MergeTextPane center = merge.sources.centerPane;
            // An empty selection places the caret at the start of the conflict line.
            center.setSelection(center.getLineOffset(4), center.getLineOffset(4));
            // The model's own check gives true at once. The action only learns of the caret after
            // events are pumped.
            assertTrue(model.isOptionEnabled(false));
            // the caret's move reaches the actions through the event loop
            waitFor(display, takeRight::isEnabled);
            // Puts "E right" into the result, which clears the last conflict and disables the
            // left-side option for that spot.
            model.setOption(false);
            assertFalse(merge.sources.hasConflicts());
            assertFalse(model.isOptionEnabled(true));

            merge.refreshDiff();
            // The test waits until the session no longer reports the right state as changed before
            // reading the files.
            waitFor(display, () -> !merge.getRightState().isChanged());
            // The base file receives the merged text. readAllLines drops the empty line after the
            // final break, which leaves seven lines, and the left file is unchanged.
            assertEquals(Arrays.asList("a", "B left", "c", "d", "E right", "f", "G right"), Files.readAllLines(base.toPath(), StandardCharsets.UTF_8));
            assertEquals(Arrays.asList("a", "B left", "c", "d", "E left", "f", "g"), Files.readAllLines(left.toPath(), StandardCharsets.UTF_8));
        } finally {
            // Restores the flag and disposes the shell whether or not an assertion failed.
            MergeSession.enabled = offerAutoMerge;
            shell.dispose();
        }
    }
}
