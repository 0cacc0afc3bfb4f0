/*
 * Sends the progress of a running compare to a status form: print writes the message into the
 * section under key levelOne, and progress drives the bar. createControl must run first, because
 * it creates both targets, and print or progress before it would hit null fields. setSessionPanel
 * hands the compare panel to the position tracker, which createControl binds to the same form.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ArgumentChecks;
import com.miratra.sync.gui.FrameWindow;

/**
 * Status panel of the file compare window: progress of the running compare and
 * the caret position in the compare panel.
 */
public final class ComparisonPanel implements ProgressListener3
{
    private static final Comparable levelOne = new IntKey(1);
    private static final Comparable levelTwo = new IntKey(2);
    private final PositionTracker positionTracker = new PositionTracker();
    private TextStatus progressTable;
    private ProgressHandle progressBar;

    @Override
    public void print(final String message) {
        this.progressTable.put(ComparisonPanel.levelOne, message);
    }

    @Override
    public void progress(final long value, final long total) {
        this.progressBar.setProgress(value, total);
    }

    public Control createControl(final FrameWindow owner, final NotificationFacade notifications, final Composite parent) {
        final FormBuilder form = new FormBuilder(parent);
        this.progressTable = form.addSection(Messages2.getPleaseWaitText());
        notifications.attach(form);
        this.progressBar = form.addProgress();
        this.positionTracker.bindModel(form);
        final Control panel = form.getContent();
        // The section is passed with levelTwo, the other key besides levelOne.
        ArgumentChecks.check(owner, this.progressTable, ComparisonPanel.levelTwo);
        return panel;
    }

    public void setSessionPanel(final SyncContext panel) {
        this.positionTracker.attach(panel);
    }
}
