/*
 * Holds one directory-sync session: the left and right directories, the comparison model and its
 * columns, the compare thread and the change listeners. setProject stores a new pair, queues a
 * model reset on the UI thread and hands a ComparisonFactory to the operation consumer. That job's
 * ComparisonCallback later loads the result and starts the compare thread. An unchanged pair only
 * fires the change notification again. fireSessionChanged checks that it runs on the SWT UI
 * thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SyncSession {
    private static final LeveledLog DIRECTORY_KEY = Logging.getLogger("nortania.directory");

    private final List listeners = new ArrayList();
    /**
     * The compare thread and FilePairOpener get this notifier; the constructor adds a
     * DelayedRefresh to it.
     */
    private final SyncNotifier listenerRegistry = new SyncNotifier();

    final ValueFactory settings;

    private final ProjectSource profile;

    final CompareThread compareThread;
    final ComparisonModel comparisonModel;
    final ShellProvider shellProvider;

    private final CompareNode rootNode;
    private final OperationConsumer operationConsumer;
    final StatusColumn statusColumn;
    final StateColumn stateColumn;
    private final Profiles profiles;

    /**
     * Read by ComparisonFactory when its job runs, set by setProject, and reset to null by
     * PathResetTask after a cancelled comparison.
     */
    File leftDirectory;
    File rightDirectory;

    public SyncSession(final ValueFactory settings,
                       final ProjectSource profile,
                       final FileLocks fileLocks,
                       final OperationConsumer operationConsumer,
                       final AppContainer appContainer,
                       final ShellProvider shellProvider,
                       final StatusColumn statusColumn,
                       final StateColumn stateColumn,
                       final ComparisonModel comparisonModel) {
        // Only settings, profile and operationConsumer are checked; each message holds the
        // argument position, so operationConsumer reports 3.
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (profile == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (operationConsumer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        this.settings = settings;
        this.profile = profile;
        this.operationConsumer = operationConsumer;
        this.statusColumn = statusColumn;
        this.stateColumn = stateColumn;
        this.comparisonModel = comparisonModel;
        this.shellProvider = shellProvider;
        // The compare thread gets the same notifier that the DelayedRefresh is added to a few
        // lines below.
        this.compareThread = new CompareThread(fileLocks, listenerRegistry, settings);
        this.profiles = appContainer.getSessionContext().getProfiles();

        this.rootNode = new CompareNode(comparisonModel);
        this.listenerRegistry.addListener(new DelayedRefresh(this));
        this.setBusy(false);
    }

    public ProjectSource getProfile() {
        return profile;
    }

    public SyncNotifier getListenerRegistry() {
        return listenerRegistry;
    }

    public ComparisonModel getComparisonModel() {
        return comparisonModel;
    }

    public CompareNode getRootNode() {
        return rootNode;
    }

    public void setBusy(final boolean isBusy) {
        comparisonModel.setBusy(isBusy);
    }

    public File getLeftDirectory() {
        return leftDirectory;
    }

    public File getRightDirectory() {
        return rightDirectory;
    }

    public OperationConsumer getOperationConsumer() {
        return operationConsumer;
    }

    /**
     * Null for an empty model; otherwise the model root cast to FolderComparison.
     */
    public FolderComparison getRootComparison() {
        return comparisonModel.isEmpty() ? null : (FolderComparison) comparisonModel.getRoot();
    }

    public ShellProvider getShellProvider() {
        return shellProvider;
    }

    public void addListener(final SessionListener sessionListener) {
        if (sessionListener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            listeners.add(sessionListener);
        }
    }

    /**
     * Queues a new comparison job; it reads leftDirectory and rightDirectory when it runs, not at
     * this call.
     */
    public void scheduleRefresh() {
        operationConsumer.accept(new ComparisonFactory(this));
    }

    final void fireSessionChanged() {
        QSwt.checkSwtThread();
        for (Object o : listeners) {
            ((SessionListener) o).onChanged();
        }
    }

    public void setProject(final Project project) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        final File left = project.getLeft();
        final File right = project.getRight();
        // A pair with the same file on both sides fails the check before any field changes.
        Assertions.check(!FileUtils.isSameFile(left, right, DIRECTORY_KEY));

        // For the current pair, listeners are only notified synchronously on the UI thread, and
        // nothing is compared again.
        if ((Comparisons.equal(left, leftDirectory)) && (Comparisons.equal(right, rightDirectory))) {
            QSwt.runSync(new SessionNotifier(this));
        } else {
            // The directories are stored before the jobs are queued, because
            // ComparisonFactory.create reads these fields when it runs.
            leftDirectory = left;
            rightDirectory = right;

            // The model reset is queued to run later on the UI thread, while the compare job goes
            // to the operation consumer at once and the project is recorded as last used.
            QSwt.runLater(new DirectoryChangeTask(this, left, right, project));
            this.scheduleRefresh();
            this.profiles.setLastRecentlyUsedProject(project);
        }
    }
}
