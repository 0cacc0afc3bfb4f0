/*
 * Runs the installation update for the fetched build inside a progress dialog. It returns null
 * when the update finishes or is cancelled, and an UpgradeErrorCallback for any other update
 * failure.
 */
package nortania;

class UpgradeRestartCallback implements SortableFactory {
    final ReportSource context;
    final UpgradeSuccessNotice notice;

    UpgradeRestartCallback(UpgradeSuccessNotice notice, ReportSource context) {
        this.notice = notice;
        this.context = context;
    }

    @Override // nortania.SortableFactory
    public ResultHandler2 create(ProgressListener3 progress, CancelToken cancelToken) {
        if (progress == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (cancelToken == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        InstallationUpdater installer = new InstallationUpdater(this.context);
        try {
            // The build number and changelog come from the fetch result that produced the success
            // notice.
            installer.updateInstallation(BootloaderSupport.getInstallRoot(), this.notice.fetchTask.build, this.notice.fetchTask.changelog, progress);
            return null;
        } catch (UpdateCancelledException cancel) {
            Notifications.getLog().warn(cancel.getMessage());
            return null;
        } catch (UpdateException ex) {
            Notifications.getLog().error(ex.getMessage(), ex);
            // The returned handler shows the failure dialog.
            return new UpgradeErrorCallback(this, ex);
        }
    }
}
