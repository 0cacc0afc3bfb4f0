/*
 * Progress dialog that runs a job on a supplied queue while a ProgressPanel shows its status.
 * start must be called on the SWT thread; it builds the dialog and shows it. layoutContent creates
 * the panel. onActivate resets the panel and submits an OperationRunnable, which pairs the job
 * with the panel as progress sink and with a ProgressDialogCancelHandler as cancel token. When the
 * job ends, that handler finishes the panel and closes the dialog, and any result goes to the
 * RequestSink.
 */
package nortania;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class ProgressDialog2 extends BaseDialog2 {
    /**
     * Assigned in layoutContent and read by the cancel handler and the close runnable, so both
     * depend on layout having run first.
     */
    ProgressPanel progressPanel;
    private final SortableFactory job;
    private final ReportSource operationQueue;
    private final boolean cancellable;
    private final boolean withProgressBar;
    private final CancelListener cancelListener;
    private final RequestSink listener;

    public static void start(
            SortableFactory job,
            ReportSource threadRunner,
            String title,
            boolean cancellable,
            boolean progressBar,
            RequestSink listener,
            ShellProvider callback
    ) {
        // Checks that start is running on the SWT thread.
        QSwt.checkSwtThread();
        new ProgressDialog2(
                job,
                threadRunner,
                cancellable,
                progressBar,
                title,
                callback,
                listener
        )
                .show(ResultCallback.NO_CALLBACK);
    }

    private ProgressDialog2(
            @NotNull SortableFactory operation, @NotNull ReportSource operationQueue,
            boolean cancellable,
            boolean withProgressBar,
            String title,
            @NotNull ShellProvider shell,
            @NotNull RequestSink listener) {
        super(2084, shell);
        this.job = operation;
        this.operationQueue = operationQueue;
        this.cancellable = cancellable;
        this.withProgressBar = withProgressBar;
        this.listener = listener;
        setTitle(title);
        markForceActive();
        cancelListener = new ProgressDialogCancelHandler(this);
    }

    @Override
    protected void layoutContent(@NotNull Shell parent) {
        progressPanel = new ProgressPanel(this.cancellable, this.withProgressBar);
        setDefaultButton(progressPanel.getCancelButton());
        Composite panel = WidgetFactory.createPanel(parent);
        Control content = progressPanel.createControl(true, panel);

        ButtonMetrics metrics = LayoutMetrics.getDefault().getDialogInsets(panel);

        // A three by three grid: insets on each edge, with the panel content alone in the centre
        // cell (1, 1).
        TableGridLayout builder = TableGridLayout.create(panel);
        builder.addFixedColumn(metrics.left);
        // The centre column width scales with the DPI factor; a factor of 2 gives 640.
        builder.addFillColumn(320 * GuiUtils.getDpiFactor(panel));
        builder.addFixedColumn(metrics.right);
        builder.addFixedRow(metrics.top);
        builder.addFixedRow();
        builder.addFixedRow(metrics.bottom);
        builder.placeControl(content, 1, 1);
    }

    /**
     * Empty override, so a cancel request on the dialog itself does nothing; stopping goes through
     * the panel's cancel action.
     */
    @Override
    public void cancel() {
    }

    @Override
    protected void onActivate() {
        // The reset comes first because it uses statusLabel and busyHandle from createControl, and
        // doing it before submission keeps it from overwriting the job's first status text.
        progressPanel.reset();

        OperationRunnable runnable = new OperationRunnable(job, progressPanel, cancelListener, listener);
        operationQueue.submit(runnable);
        super.onActivate();
    }
}
