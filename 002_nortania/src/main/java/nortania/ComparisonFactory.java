/*
 * Builds the comparison job that SyncSession hands to its operation consumer. create wraps the
 * progress listener and cancel token and builds the profile settings. It compares the session's
 * left and right directories with them and returns a ComparisonCallback that applies the result.
 * On cancellation it queues a PathResetTask on the UI thread and then rethrows.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ComparisonFactory implements SortableFactory {
    final SyncSession session;

    ComparisonFactory(final SyncSession session) {
        this.session = session;
    }

    @Override
    public ResultHandler2 create(final ProgressListener3 progressListener, final CancelToken cancelToken) throws CancelledException4 {
        if (progressListener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (cancelToken == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        FolderComparison folderComparison;
        ProfileSettings profileSettings;
        try {
            final ProgressWrapper progressWrapper = ProgressWrapper.create(progressListener, cancelToken);
            profileSettings = (ProfileSettings) session.settings.build();
            final CompareOptions compareSettings = profileSettings.getCompareSettings();
            folderComparison = DirectoryCompare.compareDirectories(session.leftDirectory, session.rightDirectory, compareSettings, progressWrapper, session.shellProvider);
        } catch (CancelledException4 exception) {
            QSwt.runLater(new PathResetTask(this));
            throw new CancelledException4();
        }

        return new ComparisonCallback(this, profileSettings, folderComparison);
    }
}
