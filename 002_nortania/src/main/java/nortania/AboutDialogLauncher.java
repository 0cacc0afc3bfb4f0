/*
 * Opens the about dialog on the SWT thread, with at most one open at a time. activeContext is set
 * while a dialog is shown and is cleared by AboutDialogCloseListener when it closes. A call to
 * open while a dialog is showing brings that dialog forward and builds nothing new.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public final class AboutDialogLauncher
{
    private final UpdateSchedule licenseFormatter;
    private final AppPaths2 environment;
    private final Preferences settings;
    private final ReportSource frame;
    /**
     * Non-null while an about dialog is open; package-visible so the close listener can reset it.
     */
    ShellProvider activeContext;

    public AboutDialogLauncher(final UpdateSchedule licenseFormatter, final AppPaths2 environment, final Preferences settings, final ReportSource frame) {
        this.licenseFormatter = licenseFormatter;
        this.environment = environment;
        this.settings = settings;
        this.frame = frame;
    }

    public void open(final ShellProvider context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        QSwt.checkSwtThread();
        if (this.activeContext != null) {
            DialogManager.activate(this.activeContext);
        }
        else {
            // Set before the dialog is built, so a second open made during show already finds the
            // marker.
            this.activeContext = context;
            // The update task is built from the current release info for this context and is
            // handed to the dialog.
            final Runnable updateTask = new InstallationUpdater(this.frame).createUpdateTask(BuildInfo.getReleaseInfo(), context);
            new AboutDialog(updateTask, this.licenseFormatter.getLicense(), this.environment, this.settings.getListSettings(), this.frame, context).show(new AboutDialogCloseListener(this));
        }
    }
}
