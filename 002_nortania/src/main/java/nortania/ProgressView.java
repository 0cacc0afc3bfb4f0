/*
 * Progress display for comparisons: a form with a "please wait" section, a notification area and a
 * progress bar. print stores the message under the levelOne key of the section's status table, and
 * progress sets the bar. createControl must run before print or progress, because both fields stay
 * null until then.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ArgumentChecks;
import com.miratra.sync.gui.FrameWindow;

public final class ProgressView implements ProgressListener3
{
    /**
     * Keys into the status table; print only writes under levelOne.
     */
    private static final Comparable levelOne = new IntKey(1);
    private static final Comparable levelTwo = new IntKey(2);
    private TextStatus progressTable;
    private ProgressHandle progressBar;

    @Override
    public void print(final String message) {
        this.progressTable.put(ProgressView.levelOne, message);
    }

    @Override
    public void progress(final long value, final long total) {
        this.progressBar.setProgress(value, total);
    }

    public Control createControl(final FrameWindow owner, final NotificationFacade notifications, final Composite parent) {
        final FormBuilder form = new FormBuilder(parent);
        this.progressTable = form.addSection(Messages2.getPleaseWaitText());
        // The notification area is attached after the section and before the bar.
        notifications.attach(form);
        this.progressBar = form.addProgress();
        final Control panel = form.getContent();
        // levelTwo goes to the owner check together with the status table.
        ArgumentChecks.check(owner, this.progressTable, ProgressView.levelTwo);
        return panel;
    }
}
