/*
 * Backs a two-sided file compare editor: it holds the left and right files, builds the panel, and
 * routes the open, save and compare commands. createControl must run before any method that
 * touches the panel, the labels or the state trackers, because these stay null until then. Each
 * save finishes by running an Action3, which is how steps are chained, for example save all and
 * then compare. setFile reruns the action context and notifies the refresh listener whenever a
 * side changes.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class CompareSession implements Actionable {
    private final HasPanelSource context;
    final OperationConsumer compareService;
    private final CompareEditorSettings settingsFactory;
    final ViewRefreshListener listener;
    final Runnable onClose;
    final ShellProvider owner;
    final ActionContext actionContext;
    /**
     * Created in createControl; it is null before that.
     */
    SyncContext panel;
    private SyncStateTracker rightState;
    private SyncStateTracker leftState;
    TextField leftLabel;
    TextField rightLabel;
    CompareFile leftFile;
    CompareFile rightFile;

    public CompareSession(HasPanelSource context, OperationConsumer compareService, CompareEditorSettings settingsFactory, ViewRefreshListener listener, Runnable onClose, ShellProvider owner) {
        // Each side starts as a CompareFile with no file, and setFile rejects null, so the
        // @NotNull getters always have a value.
        this.leftFile = new CompareFile();
        this.rightFile = new CompareFile();
        if(context == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else if(compareService == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else if(settingsFactory == null) {
            throw new IllegalArgumentException("Argument " + 2 + " for @NotNull parameter must not be null");
        } else if(listener == null) {
            throw new IllegalArgumentException("Argument " + 3 + " for @NotNull parameter must not be null");
        } else if(onClose == null) {
            throw new IllegalArgumentException("Argument " + 4 + " for @NotNull parameter must not be null");
        } else if(owner == null) {
            throw new IllegalArgumentException("Argument " + 5 + " for @NotNull parameter must not be null");
        } else {
            this.context = context;
            this.compareService = compareService;
            this.settingsFactory = settingsFactory;
            this.listener = listener;
            this.onClose = onClose;
            this.owner = owner;
            this.actionContext = new ActionContext();
        }
    }

    @Override
    public boolean canExecute() {
        // One side with a file is enough; the other side may still be empty.
        return this.leftFile.getFile() != null || this.rightFile.getFile() != null;
    }

    @Override
    public void execute() {
        // Passes copies that keep each side's settings cache and separator state, so the task gets
        // its own CompareFile objects rather than leftFile and rightFile.
        this.compare(new CompareFile(this.leftFile.getFile(), this.leftFile), new CompareFile(this.rightFile.getFile(), this.rightFile));
    }

    public SyncStateTracker getLeftState() {
        return this.leftState;
    }

    public SyncStateTracker getRightState() {
        return this.rightState;
    }

    public void addListener(ChangeListener2 listener) {
        // Both trackers share one listener; this requires createControl to have run.
        this.leftState.setListener(listener);
        this.rightState.setListener(listener);
    }

    public boolean hasUnsavedChanges() {
        return this.leftState.isChanged() || this.rightState.isChanged();
    }

    public SyncContext getPanel() {
        return this.panel;
    }

    public void setEditable(boolean editable) {
        // The labels are assigned by CompareSidePanel's control factories while the panel is
        // built.
        this.leftLabel.setEnabled2(editable);
        this.rightLabel.setEnabled2(editable);
        this.panel.setEditable(editable);
    }

    public CompareFile getLeftFile() {
        CompareFile file = this.leftFile;
        if(file == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return file;
        }
    }

    public CompareFile getRightFile() {
        CompareFile file = this.rightFile;
        if(file == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return file;
        }
    }

    public ShellProvider getOwner() {
        return this.owner;
    }

    public ActionContext getActionContext() {
        return this.actionContext;
    }

    public Control createControl(Composite parent) {
        this.panel = new CompareSidePanel(this, parent, true, true, true, false, true, this.context, this.context.getPanel(), this.settingsFactory);
        // The trackers watch the panel's sources, so they can only be created after the panel
        // exists.
        this.leftState = new SyncStateTracker(this.panel.getLeftSource());
        this.rightState = new SyncStateTracker(this.panel.getRightSource());
        return this.panel.getControl();
    }

    public void compare(CompareFile left, CompareFile right) {
        if(left == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else if(right == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            // promptSave runs the CompareTask at once when nothing has changed; otherwise it runs
            // the task after the Save/Discard dialog.
            this.promptSave(new CompareTask(this, left, right));
        }
    }

    public void refreshPanel() {
        this.panel.refresh();
    }

    public void setBusy(boolean busy) {
        // Sets system cursor 1 while busy; setting null restores the control's default cursor.
        this.panel.getControl().setCursor(busy?QSwt.getSystemCursor(1):null);
    }

    public void openFile() {
        QSwt.checkSwtThread();
        boolean left = this.panel.isLeftActive();
        CompareFile compareFile = left?this.leftFile:this.rightFile;
        File f = compareFile.getFile();
        OpenFileTask task = new OpenFileTask(this, left, f, compareFile);
        // An unchanged side goes straight to the chooser. Otherwise the dialog's handler is the
        // task itself: Save saves that side first, and Discard just opens the chooser.
        if(!(left?this.leftState:this.rightState).isChanged()) {
            task.scheduleRun();
        } else {
            ChoiceDialog.create("Open", "Do you want to save " + (left?"left":"right") + " changes?", "Press " + Messages2.getCancelText() + " to abort.", "Save", "Discard", true, true, this.owner).show(task);
        }

    }

    public void saveCurrent() {
        QSwt.checkSwtThread();
        // onlyIfChanged is false, so the active side is written even if it is unchanged.
        this.saveSide(this.panel.isLeftActive(), false, Action3.NONE);
    }

    public void saveAndCompare() {
        QSwt.checkSwtThread();
        boolean left = this.panel.isLeftActive();
        // Always goes through the file chooser, even when the side's file is writable, so the user
        // picks the target.
        this.chooseSaveFile(left, left?this.leftFile:this.rightFile, left?this.panel.getLeftLines():this.panel.getRightLines(), left?this.leftState:this.rightState, Action3.NONE);
    }

    public void saveAll() {
        QSwt.checkSwtThread();
        this.saveAllThen(Action3.NONE);
    }

    public void promptSave(Action3 action) {
        QSwt.checkSwtThread();
        if(!this.hasUnsavedChanges()) {
            action.execute();
        } else {
            // The caller's action is wrapped in a GuiWorkerAction as the dialog's handler.
            ChoiceDialog.create("Save", "Do you want to save changes?", "When selecting Discard all changes will be lost.", "Save", "Discard", true, true, this.owner).show(new GuiWorkerAction(this, action));
        }

    }

    void saveAllThen(Action3 action) {
        // Starts with the left side, saved only if changed. ApplyOptionsAction wraps the caller's
        // action as the next step.
        this.saveSide(true, true, new ApplyOptionsAction(this, action));
    }

    final void saveSide(boolean left, boolean onlyIfChanged, Action3 action) {
        SyncStateTracker stateTracker = left?this.leftState:this.rightState;
        // For example, during save all with an unchanged side, the save is skipped and the action
        // runs immediately.
        if(onlyIfChanged && !stateTracker.isChanged()) {
            action.execute();
        } else {
            TextLinesSource lines = left?this.panel.getLeftLines():this.panel.getRightLines();
            CompareFile compareFile = left?this.leftFile:this.rightFile;
            File file = compareFile.getFile();
            // A direct write needs a writable path that is not a directory. File.canWrite is false
            // for a path that does not exist, so a missing, read-only or null file goes to the
            // chooser instead.
            if(file != null && !file.isDirectory() && file.canWrite()) {
                this.saveTo(compareFile, lines, stateTracker, action);
            } else {
                this.chooseSaveFile(left, compareFile, lines, stateTracker, action);
            }
        }

    }

    private void chooseSaveFile(boolean left, CompareFile file, TextLinesSource source, SyncStateTracker stateTracker, Action3 action) {
        FileChooser.save(null, null, "Save " + (left?"Left":"Right") + " File").show(null, this.owner, new FileChooserListener(this, file, left, source, stateTracker, action));
    }

    final void saveTo(CompareFile file, TextLinesSource linesSource, SyncStateTracker stateTracker, Action3 action) {
        // SaveAction receives the state tracker and the next action for when the write finishes.
        file.saveTo(linesSource.getLines(), this.owner, new SaveAction(this, stateTracker, action));
    }

    void setFile(CompareFile file, boolean left) {
        if(file == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            if(left) {
                this.leftFile = file;
                this.updateLabel(this.leftLabel, file);
            } else {
                this.rightFile = file;
                this.updateLabel(this.rightLabel, file);
            }

            // canExecute depends on which sides have files, so the action context is rerun after
            // every change.
            this.actionContext.runAll();
            this.listener.onRefresh();
        }
    }

    void updateLabel(TextField txt, CompareFile file) {
        if(file == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            File path = file.getFile();
            // A side without a file passes null as the label text.
            txt.setText(path != null?PathMap.abbreviatePath(path):null);
        }
    }
}
