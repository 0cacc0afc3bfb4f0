/*
 * Base application window that adds license awareness. It builds a title suffix from the release
 * expiration date or the evaluation info, and on opening it posts an evaluation reminder
 * notification when the license policy says a check is due. It also provides a shared three-row
 * layout (notification bar, main area, status bar) and exposes the shell context plus a
 * WindowRequest notifier built from it.
 */
package nortania;

import java.util.Date;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DemoAwareWindow extends AppWindow
{
    private final ShellProvider context;
    private final RequestSink notifier;
    protected final AppContainer session;

    protected DemoAwareWindow(final AppContainer session, final String title) {
        super(session.getMainFrame(), title);
        // The context is taken from QSwt services for this window and is then used to build the
        // notifier.
        this.context = QSwt.getServices().getProviderFor(this);
        if (session == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        }
        this.session = session;
        // The notifier is bound to this window and its context.
        this.notifier = new WindowRequest(this, this.context);
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        // The reminder is posted before the session layout is refreshed, so the refresh sees any
        // notification just added.
        this.showDemoReminder();
        this.session.refreshLayout();
    }

    /**
     * Lays out the window content: the notification bar (made by the factory; it takes no room while
     * hidden) above the compare panel, which fills the window, and the status bar below.
     */
    protected static void layoutPanels(final Control mainArea, final Function notificationFactory, final Control statusBar, final Composite container) {
        // The factory is called with the container as its argument; its result must be a Control.
        final Control notifications = (Control) notificationFactory.apply(container);
        // One filling column; rows 0 and 2 are fixed and row 1 fills, so the main area takes
        // whatever height the notification and status rows leave.
        final TableGridLayout layout = TableGridLayout.create(container, true);
        layout.addFillColumn();
        layout.addFixedRow();
        layout.addFillRow();
        layout.addFixedRow();
        layout.placeControl(notifications, 0, 0);
        layout.placeControl(mainArea, 1, 0);
        layout.placeControl(statusBar, 2, 0);
    }

    public final ShellProvider getContext() {
        return this.context;
    }

    protected final RequestSink getNotifier() {
        return this.notifier;
    }

    protected final SettingsManager getWorkspace() {
        return this.session.getSessionContext();
    }

    protected void refreshTitle() {
        // Must run on the SWT thread.
        QSwt.checkSwtThread();
        // The title is only the license suffix; in the expiry case it begins with a space.
        final StringBuilder title = new StringBuilder();
        this.appendLicenseInfo(title);
        this.setTitle(title.toString());
    }

    protected void appendLicenseInfo(final StringBuilder sb) {
        // Only an unlimited license lets an earlier evaluation end override the release
        // expiration.
        final boolean updateable = this.session.getProject().getLicense().isUnlimited();
        Date evaluationEnd = this.getWorkspace().getSettingsStore().getListSettings().getEvaluationEnd();
        // Setting the system property nortania.hideBetaExpirationDate to true drops the release
        // expiration date entirely.
        Date licenseEnd = SystemProperties.getBoolean("nortania.hideBetaExpirationDate", false) ? null : BuildInfo.getReleaseInfo().getExpirationDate();
        // an evaluation ending before the release expiration hides the expiration date
        if (updateable && evaluationEnd != null && licenseEnd != null && evaluationEnd.getTime() < licenseEnd.getTime()) {
            licenseEnd = null;
        }
        // Either the expiry text or the evaluation info is written, never both. With an unlimited
        // license, an evaluation ending on the first of a month and a release expiring on the
        // tenth, licenseEnd was cleared above, so the evaluation info is written instead of "
        // (expires on <date>)".
        if (licenseEnd != null) {
            sb.append(" (expires on ");
            sb.append(UpdateSchedule.DATE_FORMAT.format(licenseEnd));
            sb.append(")");
        }
        else {
            UpdateSchedule.appendEvaluationInfo(this.session.getProject().getLicense(), this.getWorkspace().getSettingsStore().getListSettings(), sb);
        }
    }

    private void showDemoReminder() {
        // Shows a reminder only for an unlimited license whose policy reports the next check as
        // due.
        if (!this.session.getProject().getLicense().isUnlimited()) {
            return;
        }
        final LicensePolicy licenseSettings = this.session.getSessionContext().getSettingsStore().getListSettings();
        if (!licenseSettings.isNextCheckDue()) {
            return;
        }
        final LicenseTexts2 data = this.session.getLayout();
        // The message text is the evaluation end date, formatted with LicenseFileHolder's date
        // format.
        final String date = ReminderTexts.formatDate(licenseSettings.getEvaluationEnd(), LicenseFileHolder.DATE_FORMAT);
        // The key holds the current time in seconds, so reminders posted in different seconds get
        // different keys. Topic and action are null, severity is INFO and the notification can be
        // closed.
        this.session.getSettings().addNotification(new EvaluationReminderMessage(this, "demo-reminder-" + System.currentTimeMillis() / 1000L, null, date, Severity2.INFO, null, true, data, licenseSettings));
    }
}
