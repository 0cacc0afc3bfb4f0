package nortania;

import java.io.File;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The three-way merge of the FileMergeEditor: the three files, their loading (MergeTask), the merge
 * view and saving. As in FileMergeEditor.setInputs and MergeTask, "left" is the left file, "base" the
 * right file (the right pane) and "right" the common file in the middle that receives the merge result.
 * A side is chosen by a Boolean: TRUE the left pane, FALSE the right pane, null the merge result.
 */
final class MergeSession implements Actionable {
    // whether loading three files offers to take all changes without conflict (ResultPrompt)
    static boolean enabled = true;

    private final MergeSettings settings;
    final ComparisonRunner taskRunner;
    private final HasPanelSource view;
    final ShellProvider shell;
    private final Refreshable2 refresher;
    private final ActionContext actionContext;
    final MergeDiffView sources;
    final Action3 saver;
    final Action3 onLoaded;
    TextField leftInput;
    TextField baseInput;
    TextField rightInput;
    CompareFile leftFile = new CompareFile();
    CompareFile baseFile = new CompareFile();
    CompareFile rightFile = new CompareFile();
    MergeData mergeData;
    private SyncStateTracker leftState;
    private SyncStateTracker baseState;
    private SyncStateTracker rightState;

    MergeSession(@NotNull MergeSettings settings, @NotNull ComparisonRunner taskRunner, @NotNull HasPanelSource view, @NotNull ShellProvider shell, @NotNull Refreshable2 refresher) {
        this.settings = settings;
        this.taskRunner = taskRunner;
        this.view = view;
        this.shell = shell;
        this.refresher = refresher;
        this.actionContext = new ActionContext();
        this.sources = new MergeDiffView(view, settings.getSettings());
        this.saver = new Action3() {
            @Override
            public void execute() {
                refresher.perform();
            }
        };
        this.onLoaded = new Action3() {
            @Override
            public void execute() {
                leftState.captureState();
                baseState.captureState();
                rightState.captureState();
                actionContext.runAll();
                refresher.perform();
            }
        };
    }

    @NotNull
    public Control createContents(@NotNull Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        // a caption and a path field above each pane
        final GridLayout layout = new GridLayout(6, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        leftInput = TextField.createSized("Left File", composite);
        rightInput = TextField.createSized("Merge Result", composite);
        baseInput = TextField.createSized("Right File", composite);
        for (TextField field : new TextField[]{leftInput, rightInput, baseInput}) {
            field.getInputControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        final Control control = sources.createControl(composite);
        control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 6, 1));
        leftState = new SyncStateTracker(sources.leftPane);
        baseState = new SyncStateTracker(sources.rightPane);
        rightState = new SyncStateTracker(sources.centerPane);
        return composite;
    }

    @NotNull
    public ActionContext getActionContext() {
        return actionContext;
    }

    @NotNull
    public ShellProvider getAppContext() {
        return shell;
    }

    @NotNull
    public MergeLayoutModel getActionLog() {
        return sources;
    }

    public CompareFile getLeftFile() {
        return leftFile;
    }

    public CompareFile getBaseFile() {
        return baseFile;
    }

    public CompareFile getRightFile() {
        return rightFile;
    }

    public SyncStateTracker getLeftState() {
        return leftState;
    }

    public SyncStateTracker getBaseState() {
        return baseState;
    }

    public SyncStateTracker getRightState() {
        return rightState;
    }

    public boolean hasChanges() {
        return leftState.isChanged() || baseState.isChanged() || rightState.isChanged();
    }

    // the wait cursor while the files are loaded
    public void setLocked(boolean locked) {
        sources.getControl().setCursor(locked ? QSwt.getSystemCursor(SWT.CURSOR_WAIT) : null);
    }

    // the texts can be edited unless the files are being loaded
    public void setBusy(boolean editable) {
        sources.setEditable(editable);
    }

    /**
     * Loads the three files (after asking to save changes of the current ones).
     */
    public void setInputs(@NotNull CompareFile left, @NotNull CompareFile base, @NotNull CompareFile right) {
        execute(new CompareAction(this, left, base, right));
    }

    /**
     * Runs action, after asking whether changes are to be saved first.
     */
    public void execute(@NotNull Action3 action) {
        QSwt.checkSwtThread();
        if (!hasChanges()) {
            action.execute();
        } else {
            ChoiceDialog.create("Save", "Do you want to save changes?", "When selecting Discard all changes will be lost.", "Save", "Discard", true, true, shell).show(new DeferredAction(this, action));
        }
    }

    // the settings were changed (SettingsManager listener of FileMergeEditor): shows the texts with them
    public void runStop() {
        sources.refreshPane();
    }

    @Override
    public boolean canExecute() {
        return leftFile.getFile() != null || baseFile.getFile() != null || rightFile.getFile() != null;
    }

    // File > Reload: loads the three files again
    @Override
    public void execute() {
        execute(new CompareAction(this, new CompareFile(leftFile.getFile(), leftFile), new CompareFile(baseFile.getFile(), baseFile), new CompareFile(rightFile.getFile(), rightFile)));
    }

    // File > Open: opens another file into the active pane and loads the three files again
    public void syncAll() {
        QSwt.checkSwtThread();
        final NavigableTreeView active = sources.activePaneTracker.getActive();
        final CompareFile current = active == sources.leftPane ? leftFile : active == sources.rightPane ? baseFile : rightFile;
        FileChooser.open(null, null, "Open").show(current.getFile(), shell, new Handler() {
            @Override
            public void accept(Object file) {
                final CompareFile opened = new CompareFile((File) file, current);
                execute(new CompareAction(MergeSession.this, current == leftFile ? opened : leftFile, current == baseFile ? opened : baseFile, current == rightFile ? opened : rightFile));
            }
        });
    }

    // File > Save: saves the merge result
    public void refreshDiff() {
        QSwt.checkSwtThread();
        saveSide(null, false, Action3.NONE);
    }

    // File > Save All: saves the changed texts
    public void synchronize() {
        QSwt.checkSwtThread();
        runAction(this, Action3.NONE);
    }

    // File > Save As: saves the merge result to a file to choose
    public void reset() {
        QSwt.checkSwtThread();
        chooseSaveFile(null, rightFile, sources.getRightSource(), rightState, Action3.NONE);
    }

    public boolean isReady() {
        return hasChanges();
    }

    public void addListener(@NotNull ChangeListener2 listener) {
        leftState.setListener(listener);
        baseState.setListener(listener);
        rightState.setListener(listener);
    }

    static void loadFile(@NotNull MergeSession session, @NotNull CompareFile file, Boolean side) {
        if (side == null) {
            session.rightFile = file;
            setInput(session, session.rightInput, file);
        } else if (side) {
            session.leftFile = file;
            setInput(session, session.leftInput, file);
        } else {
            session.baseFile = file;
            setInput(session, session.baseInput, file);
        }
        session.refresher.perform();
    }

    static void attachCallbacks(@NotNull MergeSession session, @NotNull CompareFile file, @NotNull TextLinesSource lines, @NotNull SyncStateTracker state, @NotNull Action3 action) {
        file.saveTo(lines.getLines(), session.shell, new SaveAndCloseAction(session, state, action));
    }

    // saves the changed texts, then runs action
    static void runAction(@NotNull MergeSession session, @NotNull Action3 action) {
        session.saveSide(Boolean.TRUE, true, new ModeAction(session, action));
    }

    // saves the text of side and those after it (the right text, then the merge result), then runs action
    static void runMode(@NotNull MergeSession session, Boolean side, boolean onlyIfChanged, @NotNull Action3 action) {
        session.saveSide(side, onlyIfChanged, side == null ? action : new Action3() {
            @Override
            public void execute() {
                runMode(session, null, onlyIfChanged, action);
            }

            @Override
            public void cancel() {
                action.cancel();
            }
        });
    }

    static void setInput(@NotNull MergeSession session, TextField input, @NotNull CompareFile file) {
        if (input != null) {
            final File path = file.getFile();
            input.setText(path != null ? PathMap.abbreviatePath(path) : null);
        }
    }

    private void saveSide(Boolean side, boolean onlyIfChanged, @NotNull Action3 action) {
        final SyncStateTracker state = side == null ? rightState : side ? leftState : baseState;
        if (onlyIfChanged && !state.isChanged()) {
            action.execute();
            return;
        }
        final TextLinesSource lines = side == null ? sources.getRightSource() : side ? sources.getLeftSource() : sources.getBaseSource();
        final CompareFile file = side == null ? rightFile : side ? leftFile : baseFile;
        final File path = file.getFile();
        if (path != null && !path.isDirectory() && path.canWrite()) {
            attachCallbacks(this, file, lines, state, action);
        } else {
            chooseSaveFile(side, file, lines, state, action);
        }
    }

    private void chooseSaveFile(Boolean side, @NotNull CompareFile file, @NotNull TextLinesSource lines, @NotNull SyncStateTracker state, @NotNull Action3 action) {
        final String name = side == null ? "Merge Result" : side ? "Left File" : "Right File";
        FileChooser.save(null, null, "Save " + name).show(null, shell, new FileOpenListener(this, file, side, lines, state, action));
    }
}
