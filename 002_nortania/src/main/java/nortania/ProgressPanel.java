/*
 * Progress display and cancel token for a running job. The job's thread calls progress and print,
 * which store the fraction and the text under the panel's lock and then request a coalesced
 * update. execute later applies the values to the widgets through ProgressLabelUpdater.
 * createControl must run before reset or finish, because it creates the label and the busy handle;
 * reset sets that handle busy and finish clears it. When the panel is cancellable, a cancel action
 * starts out disabled, and its button calls clearCancelState.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

public final class ProgressPanel extends CoalescingTask implements ColumnSource {
    /**
     * Holds the cancel state behind isCancelled and setCancelled.
     */
    private final SyncTrigger trigger = new SyncTrigger();
    private final boolean cancellable;
    private final boolean withProgressBar;
    private BusyHandle busyHandle;
    Label statusLabel;
    /**
     * Null when the panel is built without a progress bar.
     */
    ProgressBar progressBar;
    /**
     * This field and cancelButton stay null unless the panel is cancellable.
     */
    ActionBase cancelAction;
    Button cancelButton;
    String statusText;
    /**
     * Written under the lock; it is NaN when the last total was zero.
     */
    double progressFraction;

    public ProgressPanel(boolean cancellable, boolean withProgressBar) {
        super(50, false);
        this.cancellable = cancellable;
        this.withProgressBar = withProgressBar;
    }

    @Override
    protected void execute() {
        QSwt.runSync(new ProgressLabelUpdater(this));
    }

    @Override
    public void progress(long current, long total) {
        // Requires 0 <= current <= total.
        Assertions.check(current >= 0);
        Assertions.check(total >= 0);
        Assertions.check(current <= total);

        synchronized (this) {
            // A zero total cannot give a ratio, so NaN marks unknown progress; 3 of 4 stores 0.75.
            if (total == 0) {
                progressFraction = Double.NaN;
            } else {
                progressFraction = (double) current / (double) total;
            }
        }
        request();
    }

    @Override
    public void print(String text) {
        synchronized (this) {
            statusText = text;
        }
        request();
    }

    @Override
    public boolean isCancelled() {
        return trigger.isCancelled();
    }

    @Override
    public void setCancelled(boolean canceled) {
        trigger.setCancelled(canceled);
        // The action's enabled flag is set to the same value as the cancel flag through
        // QSwt.runSync, and then the button is focused if it is enabled.
        QSwt.runSync(new CancellableStateUpdater(this, canceled));
        runTask();
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Control createControl(boolean grid, Composite parent) {
        // The token comes from the parent's shell; reset and finish switch it on and off.
        this.busyHandle = BusyCursors.obtainToken(parent.getShell());

        Composite result = WidgetFactory.createPanel(parent);

        statusLabel = WidgetFactory.createWrappedLabel(Messages2.getPleaseWaitText(), result);
        statusLabel.setFont(QSwt.getResources().getSystemFont());
        ControlBounds.initSize(statusLabel);

        // The bar's 0 to 100 range matches the percent computed by the updater.
        progressBar = withProgressBar ? WidgetFactory.createProgressBar(0, 100, result) : null;

        // Without cancel support there is one fill column: a label row, then an optional spacer
        // row and bar row.
        if (!cancellable) {
            TableGridLayout gridBuilder = TableGridLayout.create(result);
            gridBuilder.addFillColumn();

            gridBuilder.placeControl(statusLabel, gridBuilder.addFixedRow(), 0);
            if (progressBar != null) {
                gridBuilder.addRowSizedByCharWidth();
                gridBuilder.placeControl(progressBar, gridBuilder.addFixedRow(), 0);
            }

            return result;
        }

        cancelAction = new CancelAction(this, Messages2.getStopText());
        // Starts disabled; setCancelled changes this later.
        cancelAction.setEnabledFlag(false);
        cancelButton = ComponentFactory.createButton(cancelAction, result);

        // Grid form: two columns, with the label and the bar in column 0 and the button alone in
        // column 1 of a final row below a spacer.
        if (grid) {
            TableGridLayout gridBuilder = TableGridLayout.create(result);
            gridBuilder.addFillColumn();
            gridBuilder.addFixedColumn();

            gridBuilder.placeControl(statusLabel, gridBuilder.addFixedRow(), 0, 1, 2);
            if (progressBar != null) {
                gridBuilder.addRowSizedByCharWidth();
                gridBuilder.placeControl(progressBar, gridBuilder.addFixedRow(), 0, 1, 2);
            }
            gridBuilder.addRowSizedByCharWidth();
            gridBuilder.placeControl(cancelButton, gridBuilder.addFixedRow(), 1);
        } else {
            // Non-grid form: a fill column, a sized column and a fixed column below a leading glue
            // row, with the label at cell 0, 0.
            TableGridLayout gridBuilder = TableGridLayout.create(result);
            gridBuilder.addFillColumn();
            gridBuilder.addFixedColumnSized();
            gridBuilder.addFixedColumn();
            gridBuilder.addGlueRow();

            gridBuilder.placeControl(statusLabel, 0, 0, 1, 1, false, true, true, true);
            if (progressBar != null) {
                gridBuilder.addRowSizedByCharWidth();
                gridBuilder.placeControl(progressBar, gridBuilder.addFixedRow(), 0);
            }
            // The button sits in column 2 with a row extent of lastRowIndex() + 1, so it covers
            // the rows added so far.
            gridBuilder.placeControl(cancelButton, 0, 2, gridBuilder.lastRowIndex() + 1, 1, false, true, true, true);
        }

        return result;
    }

    public void runTask() {
        QSwt.runSync(new CancelButtonFocuser(this));
    }

    public void reset() {
        this.statusLabel.setText(Messages2.getPleaseWaitText());

        if (this.progressBar != null) {
            this.progressBar.setSelection(0);
        }

        this.busyHandle.setBusy(true);
    }

    public void finish() {
        this.trigger.reset();
        this.busyHandle.setBusy(false);
    }

    /**
     * Called by the cancel action; it calls the trigger's cancel while holding the panel's lock.
     */
    public void clearCancelState() {
        synchronized (this) {
            this.trigger.cancel();
        }

    }
}
