/*
 * Builds and runs the directory compare window: a sortable table of compared entries sits above a
 * preview of the selected file, with a progress bar below. The constructor wires the models and
 * the session in dependency order. createDialogArea then builds the table, and createPanels
 * creates the actions that use it. Model changes come back through the comparisonModel listener
 * into refreshTable. Table selection goes out through onSelectionChanged into the model and the
 * preview. showDemoReminder and finish switch the busy state on and off around a run.
 */
package nortania;

import java.io.File;
import java.util.List;

import com.miratra.sync.gui.NamedPanel;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The directory compare window: the entries of the two compared directories with their state, the preview of the
 * selected modified file, and the commands of {@link SyncActions} on them. It shows one {@link Project} at a time.
 */
public final class SessionState extends DemoAwareWindow implements ProjectSource, ComparisonListener {
	private static final LeveledLog LOG = Logging.getLogger("nortania.directory");

	private final AppContainer appContainer;
	private final FileLocks fileLocks;
	private final CompareTree compareTree;
	private final ChangeModel changeModel;
	private final ComparisonModel comparisonModel;
	private final StatusColumn statusColumn;
	private final StateColumn stateColumn;
	private final ProgressView progressView;
	private final ProgressReporter progressReporter;
	private final SyncSession syncSession;
	private final SyncView syncView;
	private final NotificationAction notifications;
	private final PreviewPanel previewPanel = new PreviewPanel();
	private SyncActions actions;
	private SettingsScope table;
	private Project project;
	private boolean running;

	/**
	 * Whether a profile chosen to be opened can be opened: it must still be a saved profile, and both of its
	 * directories must exist. Otherwise the user is told why, and a profile that has gone is dropped from the list by
	 * {@code refresh}.
	 */
	public static boolean confirmOpen(@NotNull Project project, @NotNull ShellProvider shellProvider, @NotNull Profiles profiles, @NotNull Runnable refresh) {
		// Null arguments are rejected explicitly, with the argument's position in the message.
		if (project == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (shellProvider == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (profiles == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if (refresh == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		final String title = ProfileStrings.directoryCompareTitle();
		// Membership is tested with the list's contains, so it relies on Project equality. refresh
		// runs only in this branch, where the profile is gone.
		if (!profiles.getProjects().contains(project)) {
			BugDialogs.postErrorDialog(title, "The profile '" + project.getName() + "' does not exist anymore.", null, true, shellProvider);
			refresh.run();
			return false;
		}
		final File left = project.getLeft();
		final File right = project.getRight();
		// missing is the first side that fails: left if it is null or not a directory, otherwise
		// right under the same test, otherwise null. If left is null, missing is null as well, so
		// the message reads "The directory does not exist." without a path. Example: left exists
		// and right is a plain file, so the message names right's path.
		final File missing = left == null || !left.isDirectory() ? left : right == null || !right.isDirectory() ? right : null;
		if (left == null || right == null || missing != null) {
			BugDialogs.postErrorDialog(title, "The profile '" + project.getName() + "' can't be opened.",
					"The directory " + (missing != null ? missing.getPath() + " " : "") + "does not exist.", true, shellProvider);
			return false;
		}
		return true;
	}

	/**
	 * Construction order matters. comparisonModel needs compareTree and changeModel, the runner
	 * needs progressReporter, syncSession needs the runner, and syncView needs syncSession's
	 * registry and root node. previewPanel gets syncView before its control can be created.
	 */
	SessionState(@NotNull AppContainer appContainer) {
		super(appContainer, "directoryCompare");
		this.appContainer = appContainer;
		final ShellProvider context = getContext();
		this.fileLocks = new FileLocks();
		this.compareTree = new CompareTree(appContainer.getSessionContext().getSettingsStore().getDirectoryCompare());
		this.changeModel = new ChangeModel();
		this.comparisonModel = new ComparisonModel(compareTree, changeModel);
		this.statusColumn = new StatusColumn();
		this.stateColumn = new StateColumn();
		this.progressView = new ProgressView();
		this.progressReporter = new ProgressReporter(progressView);
		// This window is handed to the runner as its ComparisonListener.
		final ComparisonRunner runner = new ComparisonRunner(progressReporter, this, getNotifier());
		this.syncSession = new SyncSession(getSettingsFactory(), this, fileLocks, runner, appContainer, context, statusColumn, stateColumn, comparisonModel);
		// The three ValueFactory arguments read the project when build() is called, not now. No
		// project is set yet, and getSettingsHolder dereferences project, so they must only be
		// built after setProject.
		this.syncView = new SyncView(appContainer.getSessionContext().getSettingsStore().getDefaultTextView().getSettings(), appContainer.getViewer(),
				syncSession.getListenerRegistry(), fileLocks, getLeftSettings(), getRightSettings(), context, changeModel, syncSession.getRootNode(),
				previewPanel);
		this.notifications = appContainer.getSettings().subscribe("directory-compare");
		this.previewPanel.syncView = syncView;
		// The listener can fire before the table exists; refreshTable returns early in that case.
		comparisonModel.addListener(new Runnable() {
			@Override
			public void run() {
				refreshTable();
			}
		});
	}

	@Override
	protected void createPanels(@NotNull Shell shell) {
		// The table is used here, so createDialogArea must already have run.
		actions = new SyncActions(this, appContainer, syncView, compareTree, progressReporter, fileLocks, getContext(), syncSession);
		table.setDefaultAction(actions.getCompareAction());
		refreshTitle();
	}

	@Override
	protected Composite createDialogArea(@NotNull Composite parent) {
		final Composite container = WidgetFactory.createPanel(parent);
		container.setLayout(new GridLayout(1, false));
		// The table sits above the preview; the weights 3 and 2 give them 60% and 40% of the
		// height.
		final SashForm sash = new SashForm(container, SWT.VERTICAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table = new SettingsScope(true, sash);
		table.addColumn(statusColumn);
		table.addColumn(compareTree.createRelativeDirectoryColumn());
		table.addColumn(stateColumn);
		table.setHeaderVisible();
		// This callback runs on every selection change the table reports, including the ones fired
		// by its own setSelection and refreshRows.
		table.addRefreshCallback(new Producer2() {
			@Override
			public void produce() {
				onSelectionChanged();
			}
		});
		comparisonModel.setView(table);
		final Composite preview = new Composite(sash, SWT.NONE);
		preview.setLayout(new FillLayout());
		previewPanel.createControl(preview);
		sash.setWeights(new int[] {3, 2});

		final NotificationFacade notificationFacade = new NotificationFacade(appContainer.getSettings(), notifications);
		// The progress control is placed under the sash. It fills the width but does not grab
		// vertical space.
		final Control progress = progressView.createControl(this, notificationFacade, container);
		progress.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		return container;
	}

	@Override
	protected Control createButtonBar(@NotNull Shell shell) {
		// actions is created in createPanels, so that call must come before this one.
		return actions.createToolBar(shell);
	}

	@Override
	protected void setupButtons(@NotNull Shell shell) {
		actions.showProfileDialog(shell);
	}

	@Override
	protected void onDispose() {
		// The subscription is released before the base window is disposed.
		notifications.dispose();
		super.onDispose();
	}

	/**
	 * Shows the entries of the comparison model in the table, keeping the selection.
	 */
	final void refreshTable() {
		// The guard covers model changes that arrive before the dialog area is built or after the
		// table is disposed.
		if (table == null || table.getControl().isDisposed()) {
			return;
		}
		// setRows keeps whatever rows the table had selected and are still present. The model's
		// selection is applied only when it differs, because setSelection notifies selection
		// listeners, which call back into onSelectionChanged and comparisonModel.setSelection.
		// List.equals compares order too, so the same rows in a different order are set again.
		table.setRows(comparisonModel.getEntries());
		table.configure();
		final List selection = comparisonModel.getSelection();
		if (!selection.equals(table.getSelectedRows())) {
			table.setSelection(selection);
		}
		syncSession.getRootNode().runAll();
	}

	final void onSelectionChanged() {
		// The table's selection is copied into the model. Only a single selected row moves the
		// preview, to its first change; no selection or several rows leave the preview as it was.
		final List selection = table.getSelectedRows();
		comparisonModel.setSelection(selection);
		syncSession.getRootNode().runAll();
		if (selection.size() == 1) {
			syncView.setCurrent(selection.get(0), ChangeNavigationMode.TO_FIRST_CHANGE);
		}
	}

	@Override
	protected void appendLicenseInfo(StringBuilder title) {
		if (project != null) {
			// Example: left /a and right /b produce the prefix "[/a - /b] - ", followed by product
			// name, version and " (Directory Compare)". Without a project only the product part is
			// written.
			title.append("[").append(project.getLeft()).append(" - ").append(project.getRight()).append("] - ");
		}
		title.append(AppPaths.getProductName()).append(" ").append(AppFactory.getInfo().getVersion()).append(" (Directory Compare)");
		super.appendLicenseInfo(title);
	}

	/**
	 * Compares the directories of the given project in this window.
	 */
	public void setProject(@NotNull Project project) {
		if (project == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The project is stored before refreshTitle so the title already shows its directories.
		// The session gets it last.
		QSwt.checkSwtThread();
		LOG.info("opening " + project.getLeft() + " - " + project.getRight());
		this.project = project;
		refreshTitle();
		syncSession.setProject(project);
	}

	/**
	 * Opens the given project in this window (the profile commands use it).
	 */
	public void openProject(@NotNull Project project) {
		setProject(project);
	}

	@Override
	public Project getCurrentProject() {
		return project;
	}

	@Override
	public List getProjects() {
		return appContainer.getSessionContext().getProfiles().getProjects();
	}

	@NotNull
	public ShellProvider getShellProvider() {
		return getContext();
	}

	/**
	 * The settings of the project shown.
	 */
	@NotNull
	public ProfileSettings getSettingsHolder() {
		// Throws NullPointerException until setProject has been called once.
		return project.getSettings();
	}

	/**
	 * Builds the settings of the project shown.
	 */
	@NotNull
	public ValueFactory getSettingsFactory() {
		return new ValueFactory() {
			@Override
			public Object build() {
				return getSettingsHolder();
			}
		};
	}

	/**
	 * Builds the encoding of the left files of the project shown.
	 */
	@NotNull
	public ValueFactory getLeftSettings() {
		return new ValueFactory() {
			@Override
			public Object build() {
				return getSettingsHolder().getEncodingSettings().getLeftEncoding();
			}
		};
	}

	/**
	 * Builds the encoding of the right files of the project shown.
	 */
	@NotNull
	public ValueFactory getRightSettings() {
		return new ValueFactory() {
			@Override
			public Object build() {
				return getSettingsHolder().getEncodingSettings().getRightEncoding();
			}
		};
	}

	@Override
	public boolean isRunning() {
		// true from showDemoReminder until the next finish.
		return running;
	}

	@Override
	public void showDemoReminder() {
		QSwt.checkSwtThread();
		running = true;
		syncSession.setBusy(true);
		// actions is null until createPanels has run, so the busy state is then applied to the
		// session only.
		if (actions != null) {
			actions.setBusy(true);
		}
	}

	@Override
	public void finish() {
		QSwt.checkSwtThread();
		running = false;
		syncSession.setBusy(false);
		if (actions != null) {
			actions.setBusy(false);
		}
		// After a run the table is refilled so it shows the final entries.
		refreshTable();
	}

	/**
	 * The preview part of the window; it is not docked, so it never loads another panel's content.
	 */
	private static final class PreviewPanel extends NamedPanel {
		/**
		 * Set by the window's constructor before createControl can run; createControl dereferences
		 * it.
		 */
		SyncView syncView;

		PreviewPanel() {
			super("preview", "Preview");
		}

		@Override
		protected Control createControl(@NotNull Composite parent) {
			// The preview's boolean change callback does nothing here.
			return syncView.createControl(parent, new BooleanCallback() {
				@Override
				public void onChanged(boolean n) {
				}
			});
		}

		@Override
		public boolean isRegistered() {
			// Always reports itself as not registered.
			return false;
		}
	}
}
