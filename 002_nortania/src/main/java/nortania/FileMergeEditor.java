/*
 * Window for a three-way file merge built around a MergeSession, which holds the left, base and
 * right inputs and their editors. The static create method constructs the window, initializes it
 * and opens it; during opening, createPanels builds the toolbar model that the button bar,
 * shell-open and dispose steps all use, so it must run before them. The ComparisonRunner reports
 * progress into the progress view and calls back into this window, whose showDemoReminder and
 * finish lock and unlock the session and the toolbar. Input files arrive through setInputs, which
 * also records complete triples in the workspace history.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class FileMergeEditor extends DemoAwareWindow implements ComparisonListener, Action {

  /**
   * Progress view laid out beside the merge contents; the ComparisonRunner reports to it through a
   * ProgressReporter.
   */
  private final ProgressView historyMenu = new ProgressView();
  private final NotificationAction mergeNode;
  private final ComparisonRunner mergeState;
  private final Refreshable2 refresher;
  private final ObjectCloner engineFactory;
  private final MergeSession merger;
  private SyncToolBarModel panel;
  /**
   * Once set, getStatus no longer reports unsaved changes, so the window can close without that
   * check.
   */
  boolean finished;

  /**
   * Construction, initialization and opening happen in this order, and the window is returned
   * already open.
   */
  public static FileMergeEditor create(AppContainer app) {
      FileMergeEditor editor = new FileMergeEditor(app);
      editor.initialize();
      editor.open();
      return editor;
  }

  private FileMergeEditor(AppContainer app) {
      super(app, "fileMerge");
      // Settings subscription kept for the window's lifetime and disposed in onDispose.
      mergeNode = app.getSettings().subscribe("file-merge");
      ProgressReporter progressReporter = new ProgressReporter(historyMenu);
      mergeState = new ComparisonRunner(progressReporter, this, getNotifier());
      refresher = new ControllerTrigger(this);
      // The merge settings editor is seeded from the workspace's default text view settings; its
      // result becomes the session's settings, and the same editor is later handed to the toolbar
      // model.
      engineFactory = MergeSettings.createEditor(getWorkspace().getSettingsStore().getDefaultTextView());
      merger = new MergeSession((MergeSettings)engineFactory.getResult(), mergeState, app.getViewer(), getContext(), refresher);
  }


  @Override
  protected Composite createDialogArea(Composite composite) {
  if(composite == null) {
     throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
  } else {
     Composite composite1 = WidgetFactory.createPanel(composite);
     Control control = merger.createContents(composite1);
     // The merge contents and the progress view share one panel, which layoutPanels arranges
     // together with the notification components.
     NotificationFacade notificationFacade = new NotificationFacade(session.getSettings(), mergeNode);
     Control control1 = historyMenu.createControl(this, notificationFacade, composite1);
     layoutPanels(control, notificationFacade.createComponentFactory(), control1, composite1);
     if(composite1 == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
     } else {
        return composite1;
     }
  }
  }

  @Override
  protected Control createButtonBar(Shell shell) {
      if (shell == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      }

      // panel is assigned in createPanels; calling this before that would throw a
      // NullPointerException.
      return panel.createToolBar(shell);
   }

  @Override
  protected void setupButtons(Shell shell) {
      if (shell == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      }

      panel.bindTo(shell);
   }

  @Override
  public boolean isRunning() {
      return merger.getActionContext().isEnabled();
   }

  /**
   * Locks the session and marks the toolbar busy; finish below applies exactly the opposite three
   * settings, so the two methods must stay paired.
   */
  @Override
  public void showDemoReminder() {
      QSwt.checkSwtThread();
      merger.setLocked(true);
      panel.setBusy(true);
      merger.setBusy(false);
   }

  @Override
  public void finish() {
      QSwt.checkSwtThread();
      merger.setLocked(false);
      panel.setBusy(false);
      merger.setBusy(true);
   }

  /**
   * Stopping a running comparison is delegated to the session.
   */
  @Override
  public void perform() {
      merger.runStop();
   }

  @Override
  protected void createPanels(Shell shell) {
      // The toolbar model receives the session, the settings editor, the global text settings and
      // the shared refresher; the title is refreshed right after so the modified flag matches the
      // session.
      panel = new SyncToolBarModel(this, merger, this.session, engineFactory, new GlobalTextAdapter(getWorkspace().getSettingsStore().getGlobalTextSettings()), refresher);
      refreshTitle();
   }

  /**
   * Registers as a workspace listener before the base class opens the window; onDispose removes it
   * again.
   */
  @Override
  protected void onOpen() {
      getWorkspace().addListener(this);
      super.onOpen();
   }

  @Override
  protected void onShellOpened(Shell shell) {
      if (shell == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      }

      super.onShellOpened(shell);
      // Toolbar registration waits until the shell is open and is undone in onDispose.
      panel.register();
   }

  /**
   * Unsaved changes win unless finished is set; otherwise the answer depends on whether the
   * ComparisonRunner reports being busy.
   */
  @Override
  protected CommandStatus getStatus() {
      if (!this.finished && merger.hasChanges()) {
          CommandStatus status = CommandStatus.UNSAVED_CHANGES;
          if (status == null) {
              throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
          } else {
              return status;
          }
      } else if (!mergeState.isBusy()) {
          CommandStatus status = CommandStatus.RUNNING_COMMAND;
          if (status == null) {
              throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
          } else {
              return status;
          }
      } else {
          CommandStatus status = CommandStatus.OK;
          if (status == null) {
              throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
          } else {
              return status;
          }
      }
   }

  /**
   * The edit state is not set directly: the change is queued on the session as a FlaggedRunnable,
   * which reaches the base class method through runSuperProcessChanges.
   */
  @Override
  protected void setEditable(boolean flag) {
    merger.execute(new FlaggedRunnable(this, flag));
  }

  @Override
  protected void onDispose() {
      // Teardown mirrors setup: the workspace listener, toolbar registration and settings
      // subscription are released before the base class disposes.
      getWorkspace().removeListener(this);
      panel.unregister();
      mergeNode.dispose();
      super.onDispose();
   }

  @Override
  protected void refreshTitle() {
      super.refreshTitle();
      setModified(merger.hasChanges());
   }

  @Override
  protected void appendLicenseInfo(StringBuilder stringBuilder) {
      File leftFile = getLeftFile();
      File baseFile = getBaseFile();
      File rightFile = getRightFile();
      String leftName = leftFile != null?leftFile.getName():"<none>";
      String baseName = baseFile != null?baseFile.getName():"<none>";
      String rightName = rightFile != null?rightFile.getName():"<none>";
      stringBuilder.append("[");
      if (merger.getLeftState().isChanged()) {
          stringBuilder.append('*');
      }

      stringBuilder.append(leftName);
      stringBuilder.append(" - ");
      if (merger.getBaseState().isChanged()) {
          stringBuilder.append('*');
      }

      stringBuilder.append(baseName);
      stringBuilder.append(" - ");
      if (merger.getRightState().isChanged()) {
          stringBuilder.append('*');
      }

      stringBuilder.append(rightName);
      stringBuilder.append("] - ");
      stringBuilder.append("NortaNia ");
      stringBuilder.append(AppFactory.getInfo().getVersion());
      stringBuilder.append(" (3-Way Merge)");
      super.appendLicenseInfo(stringBuilder);
   }

  /**
   * Returns the file of the session's current left input, which may be null when no left file is
   * set.
   */
  public File getLeftFile() {
      return merger.getLeftFile().getFile();
   }

  public File getBaseFile() {
      return merger.getBaseFile().getFile();
   }

  public File getRightFile() {
      return merger.getRightFile().getFile();
   }

  /**
   * The three encodings are required and checked as arguments 1, 3 and 5; the files themselves may
   * be null.
   */
  public void setInputs(File leftFile, FileEncoding leftOptions, File file, FileEncoding baseOptions, File file2, FileEncoding rightOptions) {
      if (leftOptions == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
      } else if (baseOptions == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"3"}));
      } else if (rightOptions == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"5"}));
      } else {
          merger.setInputs(new CompareFile(leftFile, leftOptions), new CompareFile(file, baseOptions), new CompareFile(file2, rightOptions));
          // Only a complete triple goes into the merge history, along with the configured maximum
          // entry count.
          if (leftFile != null && file != null && file2 != null) {
              SettingsManager workspace = getWorkspace();
              workspace.getHistoryStore().addMergeEntry(leftFile, file, file2, workspace.getSettingsStore().getMaxHistoryEntries());
          }

      }
   }

  // Gives FlaggedRunnable access to the inherited processChanges, bypassing the override above.
  static void runSuperProcessChanges(FileMergeEditor editor, boolean flag) {
      editor.superProcessChanges(flag);
   }

  /**
   * Calls the base class's setEditable directly, skipping this class's override that queues the
   * change.
   */
  private void superProcessChanges(boolean flag) {
      super.setEditable(flag);
   }

}
