/*
 * Builds and opens the updater's SWT shell with five step rows and a progress panel, and offers
 * the calls the update thread uses to change it. UI changes go through task objects handed to
 * QSwt.runSync or runLater, and these tasks read this window's package-private fields. failAndExit
 * and askRetryOrExit block the calling thread and end the process with codes 22 and 23. The
 * constructor creates widgets, so it runs on the display's thread as SWT requires.
 */
package nortania;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class UpdateWindow {
    private static final LeveledLog LOG = Logging.getLogger("smartgit.update");

    final ProgressPanel progress;
    final UpdaterBase updater;
    final String title;
    final CancelListener busyListener;
    final ShellProvider shellSupport;
    final ReportSource taskRunner;
    final UpdateStep checkStep;
    final UpdateStep buildStep;
    final UpdateStep verifyStep;
    final UpdateStep activateStep;
    final UpdateStep cleanupStep;

    public UpdateWindow(
        @NotNull final ReportSource taskRunner,
        @NotNull final Display display,
        @NotNull final UpdaterBase updater
    ) {
        this.progress = new ProgressPanel(false, true);
        this.updater = updater;

        final Shell shell = new Shell(display, SWT.BORDER | SWT.TITLE);
        title = AppPaths.getProductName() + " Updater";
        shell.setText(title);
        // Window icons are set on every platform except macOS.
        if (!Platform.isMac()) {
            shell.setImages(BugDialogs.getImages());
        }

        this.taskRunner = taskRunner;
        // The registered shell support is passed to every dialog this window opens.
        this.shellSupport = QSwt.getServices().register(shell);
        this.busyListener = new ProgressBridge(this);

        final Control progressControl = progress.createControl(true, shell);

        final ButtonMetrics insets = LayoutMetrics.getDefault().getDialogInsets(shell);
        final int dpi = GuiUtils.getDpiFactor(shell);

        // Five columns: the left inset, a 16 × dpi icon column, a fixed sized column, a fill
        // column of 350 × dpi for step names and the progress panel, and the right inset. At a DPI
        // factor of 2 the icon column is 32 and the fill column 700.
        final TableGridLayout layout = TableGridLayout.create(shell);
        layout.addFixedColumn(insets.left);
        layout.addFixedColumn(16 * dpi);
        layout.addFixedColumnSized2();
        layout.addFillColumn(350 * dpi);
        layout.addFixedColumn(insets.right);

        // A character-height spacer row comes before each step row. Two spacers separate the last
        // step from the progress row, and one follows it.
        layout.addRowSizedByCharHeight();
        checkStep = createStepRow("Checking existing installation", layout, shell);
        layout.addRowSizedByCharHeight();
        buildStep = createStepRow("Building new installation", layout, shell);
        layout.addRowSizedByCharHeight();
        verifyStep = createStepRow("Verifying new installation", layout, shell);
        layout.addRowSizedByCharHeight();
        activateStep = createStepRow("Activating new installation", layout, shell);
        layout.addRowSizedByCharHeight();
        cleanupStep = createStepRow("Cleaning up old installation", layout, shell);
        layout.addRowSizedByCharHeight();
        layout.addRowSizedByCharHeight();
        // The progress control sits on its own fixed row, starting at column 1 so it lines up with
        // the step icons.
        layout.placeControl(progressControl, layout.addFixedRow(), 1, 1, 3);
        layout.addRowSizedByCharHeight();

        // The shell is packed to its layout before centering, so the centering uses its final
        // size.
        shell.pack();

        GuiUtils.centerOnParent(shell);
        shell.open();
    }

    public void showPage(final SortableFactory page) {
        QSwt.runSync(new ShowPageTask(this, page));
    }

    public void failAndExit(final String header, final String text, final String details) {
        // Must be called off the UI thread, because runLater only queues the dialog and the sleep
        // below would otherwise keep it from showing.
        QSwt.checkNotSwtThread();

        QSwt.runLater(new ShowFailureTask(this, header, text, details));
        // If OK is clicked during the wait, ExitOnCloseTask exits with 21 first; otherwise the
        // process ends here with 22 whether or not the dialog was seen.
        Sleeper.sleep(10.0);
        System.exit(22);
    }

    public void askRetryOrExit(
        final String header,
        final String text
    ) {
        LOG.error(header + ": " + text);
        // Waits for the RetryDialog's result, so the calling thread stays blocked until the user
        // answers.
        final int result = new ErrorDialogJob(this, header, text).getResult();
        // 2 is the id of the dialog's Retry button
        if (result != 2) {
            System.exit(23);
        }
    }

    public UpdateSteps createSteps() {
        return new UpdateStepsImpl(this);
    }

    /**
     * currentStep may be null; oldSteps are shown as finished.
     */
    final void updateSteps(final UpdateStep currentStep, final UpdateStep... oldSteps) {
        QSwt.runSync(new UpdateStepsTask(this, currentStep, oldSteps));
    }

    /**
     * Adds one fixed layout row with the icon label in column 1 and the description in column 3,
     * and joins both with a ProgressStepControl bound to the icon label.
     */
    private static UpdateStep createStepRow(@NotNull final String description, @NotNull final TableGridLayout layout, @NotNull final Composite parent) {
        final Label iconControl = new Label(parent, SWT.NONE);
        final Label nameControl = new Label(parent, SWT.NONE);
        nameControl.setText(description);
        layout.placeControl(iconControl, layout.addFixedRow(), 1);
        layout.placeControl(nameControl, layout.lastRowIndex(), 3);
        final ProgressStepControl stepControl = new ProgressStepControl(parent, iconControl);
        return new UpdateStep(iconControl, nameControl, stepControl);
    }
}
