/*
 * Window that shows a two-sided file comparison. It builds a CompareSession over a
 * ComparisonRunner and a panel, lays out the session's control beside the panel, and ties the
 * toolbar, busy state, title and dirty mark to that session. The static entry points first run a
 * byte-level quick check and ask before opening when both sides are identical regular files.
 * Loading goes through setFiles, which starts the session's comparison and can add a history
 * entry. The actions field is created only in createPanels, and the toolbar, button setup, busy
 * toggles and register calls all use it.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class FileCompareView extends DemoAwareWindow implements ComparisonListener, Action {
  private static final LeveledLog log = Logging.getLogger("nortania.fileCompare");

  private final ComparisonRunner model;
  private final ViewRefreshListener refreshListener;
  private final NotificationAction storage;
  private final ComparisonPanel panel;
  private final ObjectCloner comparer;
  private final CompareSession session2;
  private SyncEditorView actions;
  boolean updating;

  /**
   * The quick flag becomes the history switch passed to setFiles. Cancel is a no-op, so declining
   * at the identical-files prompt creates no window and never runs onDone.
   */
  public static void compareFiles(AppContainer appContainer, File leftFile, @NotNull FileEncoding leftEncoding, File rightFile, @NotNull FileEncoding rightEncoding, @NotNull Runnable onFinish, @NotNull ShellProvider shellProvider, boolean quick, @NotNull Runnable onDone) {
    quickCompare(leftFile, rightFile, shellProvider, new Runnable() {
      @Override
      public void run() {
        FileCompareView fcv = new FileCompareView(appContainer, onFinish);
        fcv.setFiles(leftFile, leftEncoding, rightFile, rightEncoding, quick);
        onDone.run();
      }
    }, Runnables.NO_OP);
  }

  /**
   * With a shell provider, the static path runs and onFinish becomes its onDone. Without one, a
   * window is built first so its own context can host the prompt, and declining there disposes
   * that window.
   */
  public static void compareFilesOrAsk(AppContainer appContainer, File leftFile, @NotNull FileEncoding leftEncoding, File rightFile, @NotNull FileEncoding rightEncoding, ShellProvider shellProvider, @NotNull final Runnable onFinish) {
    if (shellProvider != null) {
      compareFiles(appContainer, leftFile, leftEncoding, rightFile, rightEncoding, Runnables.NO_OP, shellProvider, true, onFinish);
    } else {
      final FileCompareView view = new FileCompareView(appContainer, Runnables.NO_OP);
      view.compareFiles(leftFile, leftEncoding, rightFile, rightEncoding, onFinish, new Runnable() {
        @Override
        public void run() {
          view.dispose();
        }
      });
    }
  }

  /**
   * The panel must exist before the progress reporter is built, and the comparer's result is
   * needed to build the session; initialize and open come last.
   */
  private FileCompareView(@NotNull AppContainer appContainer, @NotNull Runnable onFinish) {
    super(appContainer, "fileCompare");

    storage = appContainer.getSettings().subscribe("file-compare");
    panel = new ComparisonPanel();

    final ProgressReporter progressReporter = new ProgressReporter(panel);
    model = new ComparisonRunner(progressReporter, this, getNotifier());
    comparer = CompareEditorSettings.createEditor(getWorkspace().getSettingsStore().getDefaultTextView().getSettings());
    refreshListener = new ViewRefreshListener() {
      @Override
      public void onRefresh() {
        refreshTitle();
      }
    };
    session2 = new CompareSession(appContainer.getViewer(), model, (CompareEditorSettings) comparer.getResult(), refreshListener, onFinish, getContext());
    initialize();
    open();
  }

  @Override
  protected Composite createDialogArea(@NotNull Composite composite) {
    final Composite container = WidgetFactory.createPanel(composite);
    final Control comparePanel = session2.createControl(container);
    final NotificationFacade factory = new NotificationFacade(session.getSettings(), storage);
    final Control other = panel.createControl(this, factory, container);
    panel.setSessionPanel(session2.getPanel());
    layoutPanels(comparePanel, factory.createComponentFactory(), other, container);
    return container;
  }

  @Override
  protected Control createButtonBar(@NotNull Shell shell) {
    return actions.createToolBar(shell);
  }

  @Override
  protected void setupButtons(@NotNull Shell shell) {
    actions.attachTo(shell);
  }

  @Override
  public boolean isRunning() {
    return session2.getActionContext().isEnabled();
  }

  /**
   * Enters busy mode by marking the session busy, activating the toolbar actions and locking
   * editing; finish undoes each step. Both checks require the SWT thread.
   */
  @Override
  public void showDemoReminder() {
    QSwt.checkSwtThread();
    session2.setBusy(true);
    actions.setActive(true);
    session2.setEditable(false);
  }

  @Override
  public void finish() {
    QSwt.checkSwtThread();
    session2.setBusy(false);
    actions.setActive(false);
    session2.setEditable(true);
  }

  @Override
  public void perform() {
    session2.refreshPanel();
  }

  @Override
  protected void createPanels(Shell shell) {
    final TextSettings textSettings = getWorkspace().getSettingsStore().getGlobalTextSettings();
    actions = new SyncEditorView(this, session2, session, comparer, new GlobalTextAdapter(textSettings), refreshListener);
    refreshTitle();
  }

  @Override
  protected void onOpen() {
    getWorkspace().addListener(this);
    super.onOpen();
  }

  /**
   * Unsaved changes are reported first, except while setEditable's wrapped call has updating
   * raised.
   */
  @Override
  protected CommandStatus getStatus() {
    if (!updating && session2.hasUnsavedChanges()) {
      return CommandStatus.UNSAVED_CHANGES;
    }
    if (!model.isBusy()) {
      return CommandStatus.RUNNING_COMMAND;
    }
    return CommandStatus.OK;
  }

  /**
   * The change is applied only when the session's save prompt runs the action. updating is raised
   * around the super call and reset in finally, even if that call throws.
   */
  @Override
  protected void setEditable(final boolean enabled) {
    session2.promptSave(new Action3() {
      @Override
      public void execute() {
        updating = true;
        try {
          FileCompareView.super.setEditable(enabled);
        } finally {
          updating = false;
        }
      }
    });
  }

  @Override
  protected void onShellOpened(@NotNull Shell shell) {
    super.onShellOpened(shell);
    actions.register();
  }

  /**
   * Removes the workspace listener added in onOpen, unregisters the actions registered in
   * onShellOpened and disposes the settings subscription made in the constructor.
   */
  @Override
  protected void onDispose() {
    getWorkspace().removeListener(this);
    actions.unregister();
    storage.dispose();
    super.onDispose();
  }

  /**
   * Keeps the window's dirty mark in step with the session; the refresh listener built in the
   * constructor calls this whenever the session signals.
   */
  @Override
  protected void refreshTitle() {
    super.refreshTitle();
    setDirty(session2.hasUnsavedChanges());
  }

  @Override
  protected void appendLicenseInfo(StringBuilder builder) {
    final File leftFile = getLeftFile();
    final File rightFile = getRightFile();
    final String leftFileName = leftFile != null ? leftFile.getName() : "<none>";
    final String rightFileName = rightFile != null ? rightFile.getName() : "<none>";
    builder.append("[");
    if (session2.getLeftState().isChanged()) {
      builder.append('*');
    }
    builder.append(leftFileName);
    builder.append(" - ");
    if (session2.getRightState().isChanged()) {
      builder.append('*');
    }
    builder.append(rightFileName);
    builder.append("] - ");
    builder.append("NortaNia ");
    builder.append(AppFactory.getInfo().getVersion());
    builder.append(" (File Compare)");
    super.appendLicenseInfo(builder);
  }

  public File getLeftFile() {
    return session2.getLeftFile().getFile();
  }

  public File getRightFile() {
    return session2.getRightFile().getFile();
  }

  public void compareFiles(File leftFile, @NotNull FileEncoding leftEncoding, File rightFile, @NotNull FileEncoding rightEncoding, @NotNull final Runnable onFinish, @NotNull final Runnable onDone) {
    quickCompare(leftFile, rightFile, getContext(), new Runnable() {
      @Override
      public void run() {
        setFiles(leftFile, leftEncoding, rightFile, rightEncoding, true);
        onFinish.run();
      }
    }, onDone);
  }

  private void setFiles(final File leftFile, @NotNull FileEncoding leftEncoding, final File rightFile, @NotNull FileEncoding rightEncoding, boolean updateHistory) {
    session2.compare(new CompareFile(leftFile, leftEncoding), new CompareFile(rightFile, rightEncoding));

    // History is written only when requested and both files are present, capped at the configured
    // maximum entry count.
    if (updateHistory && leftFile != null && rightFile != null) {
      final SettingsManager settings = getWorkspace();
      settings.getHistoryStore().addCompareEntry(leftFile, rightFile, settings.getSettingsStore().getMaxHistoryEntries());
    }
  }

  /**
   * Opens straight away unless both paths are regular files with equal content; a read error is
   * logged and also opens. For identical files, a confirmation dialog runs openAnyway on OK and
   * cancel otherwise.
   */
  private static void quickCompare(final File leftFile, final File rightFile, final ShellProvider shellProvider, final Runnable openAnyway, final Runnable cancel) {
    if (leftFile != null && leftFile.isFile() && rightFile != null && rightFile.isFile()) {
      try {
        if (!FileUtils.filesContentEqual(leftFile, rightFile)) {
          openAnyway.run();
          return;
        }
      } catch (IOException e) {
        log.error("quick-compare failed", e);
        openAnyway.run();
        return;
      }
      new CheckboxDialog(CompareDialogStrings.compareTitle(), CompareDialogStrings.confirmOpenMessage(),
        CompareDialogStrings.identicalMessage(leftFile, rightFile), CompareDialogStrings.openAnywayLabel(),
        false, null, shellProvider).show(new ResultHandler() {
        @Override
        protected void onOk() {
          openAnyway.run();
        }

        @Override
        protected void onOther() {
          cancel.run();
        }
      });
    } else {
      openAnyway.run();
    }
  }
}
