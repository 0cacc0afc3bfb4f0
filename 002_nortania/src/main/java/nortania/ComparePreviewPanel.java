/*
 * Base of a comparison preview that tracks one current item and keeps a controller showing it.
 * Setting an item, directly or through moveBy, updates the controller, clears the shared filter
 * state, notifies listeners through fireLater and queues a ComparePreviewTask. A null item instead
 * cancels queued work and shows empty data. Subclasses decide how items are found by offset, how
 * they are compared and how they become document providers. schedulePreview stores a pending
 * navigation mode under the panel's lock, and consumeScrollDirection reads it back once; build
 * also returns it. navigate and setCurrent check that they run on the SWT thread.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.ChangeNotifier;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.ValueListener;

public abstract class ComparePreviewPanel implements ValueFactory {

    private final static LeveledLog LOG = Logging.getLogger("sc.comparePreview");

    /**
     * Notified with the current or shown item; the notification is fired by SetPreviewRunnable,
     * which fireLater queues.
     */
    final ChangeNotifier listeners = new ChangeNotifier();

    /**
     * Receives every ComparePreviewTask built by schedulePreview, and is cancelled when the
     * current item becomes null.
     */
    private final TaskScheduler updateQueue;
    /**
     * Shared with the navigation actions and with each ResultDispatcher, which sets its filter to
     * reported paths. setCurrent resets the filter to null.
     */
    private final FilterState changeTracker;
    /**
     * Its result is read as CompareEditorSettings each time the compare options or the whitespace
     * and case flags are needed.
     */
    private final ObjectCloner rightPane;
    private final ChangesPreviewController core;
    /**
     * Pending mode for the next preview. schedulePreview raises it, a consume resets it to NONE,
     * and the panel's lock guards it.
     */
    private ChangeNavigationMode scrollDirection;

    private Object current;
    /**
     * True only while getItem runs inside moveBy; setCurrent ignores any call made during that
     * time.
     */
    private boolean loading;

    private boolean paused;
    // reset whenever a different item is shown; handed to the preview task
    private boolean keepViewState;

    public abstract boolean isLoading();
    protected abstract Object getItem(int n2);
    protected abstract DocumentProvider createPresenter(Object n2);
    protected abstract boolean isSameItem(Object n2, Object r2);

    protected ComparePreviewPanel(boolean flag, ChangeSelectionHandler selectionHandler, CompareEditorSettings settings, CompareView host) {
        changeTracker = new FilterState();
        scrollDirection = ChangeNavigationMode.NONE;
        if (settings == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "2"
            ));
        }
        if (host == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "3"
            ));
        }
        rightPane = CompareEditorSettings.createEditor(settings);
        updateQueue = new TaskScheduler(host.getSettingsPage());
        core = new ChangesPreviewController(
                flag,
                selectionHandler,
                host,
                (CompareEditorSettings) rightPane.getResult()
        );
        core.setListener(new ComparePreviewUpdater(this));
    }

    /**
     * Returns the pending mode and resets it to NONE, so each mode is handed out once. For
     * example, a schedule with TO_FIRST_CHANGE followed by two consumes yields TO_FIRST_CHANGE and
     * then NONE.
     */
    public synchronized ChangeNavigationMode consumeScrollDirection() {
        final ChangeNavigationMode direction = scrollDirection;
        scrollDirection = ChangeNavigationMode.NONE;
        if (direction == null) {
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null"
            ));
        }
        return direction;
    }

    public final boolean hasCurrent() {
        return current != null;
    }

    public final FilterState getChangeTracker() {
        return changeTracker;
    }

    public final Object getCurrent() {
        return current;
    }

    public final Object getSelection() {
        return core.getShownInput();
    }

    /**
     * Looks up the item at the given offset with loading set, so setCurrent calls made from
     * getItem are ignored. The finally block resets the flag even if getItem throws. A forward
     * move lands on the first change of the new item, and a backward move (offset -1) lands on its
     * last change. Returns false when getItem gives null, and leaves the current item unchanged.
     */
    public final boolean moveBy(int offset) {
        Object item;
        loading = true;
        try {
            item = getItem(offset);
        } finally {
            loading = false;
        }
        if (item != null) {
            setCurrent(
                    item,
                    (
                            (offset > 0) ?
                                    ChangeNavigationMode.TO_FIRST_CHANGE :
                                    ChangeNavigationMode.TO_LAST_CHANGE
                    )
            );
        }
        return item != null;
    }

    public final ActionBase createNextAction() {
        return ChangeNavigationAction.createNext(
                changeTracker,
                this,
                core
        );
    }

    public final ActionBase createPreviousAction() {
        return ChangeNavigationAction.createPrevious(
                changeTracker,
                this,
                core
        );
    }

    public final ActionBase createPanel(ShellProvider shellProvider) {
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return ComparePanel.create(
                core.getViewer(),
                rightPane,
                shellProvider
        );
    }

    public final ActionBase createIgnoreWhitespacesAction() {
        final ToggleAction action = new ToggleAction(
                core.getViewer(),
                ((CompareEditorSettings) rightPane.getResult()).getIgnoreWhitespacesFlag()
        );
        return action;
    }

    public final ActionBase createIgnoreCaseAction() {
        final ToggleAction action = new ToggleAction(
                core.getViewer(),
                ((CompareEditorSettings) rightPane.getResult()).getIgnoreCaseFlag()
        );
        return action;
    }

    /**
     * Re-runs the preview of the current item with a new navigation mode and notifies listeners
     * again. It does nothing when there is no current item or when the panel is paused.
     */
    public final void navigate(
            ChangeNavigationMode direction
    ) {
        if (direction == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        QSwt.checkSwtThread();
        if ((current == null) || (paused)) {
            return;
        }
        schedulePreview(
                current,
                direction
        );
        fireLater(current);
    }

    public final void addListener(ValueListener channelId) {
        if (channelId == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        listeners.addListener(channelId);
    }

    /**
     * Listeners are notified from a runnable passed to QSwt.runSync, not called directly.
     */
    protected final void fireLater(Object value) {
        QSwt.runSync(new SetPreviewRunnable(
                this,
                value
        ));
    }

    /**
     * Ignores the same object and any call made while loading. When isSameItem reports an equal
     * but distinct object, the mode becomes PRESERVE and keepViewState is kept. Any other item
     * takes the requested mode and clears keepViewState.
     */
    protected final void setCurrent(
            Object n,
            final ChangeNavigationMode direction
    ) {
        if (direction == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "1"
            ));
        }
        QSwt.checkSwtThread();
        if ((current == n) || (loading)) {
            return;
        }
        boolean sameItem = n != null && current != null && isSameItem(n, current);
        final ChangeNavigationMode direction2;
        if (sameItem) {
            direction2 = ChangeNavigationMode.PRESERVE;
        } else {
            direction2 = direction;
            keepViewState = false;
        }
        current = n;
        core.setCurrentInput(n);
        fireLater(n);
        // The filter is cleared before any preview task for the new item is scheduled, so it holds
        // no path left over from the previous item.
        changeTracker.setFilter(null);

        if (n == null) {
            updateQueue.cancel();
            core.showData(
                    null,
                    null,
                    null,
                    ChangeNavigationMode.NONE
            );
            return;
        }

        LOG.info("file: " + n);
        schedulePreview(
                n,
                direction2
        );
    }

    /**
     * Each call builds a fresh dispatcher, presenter and task. The compare options are read at
     * that moment, so toggled flags apply to the next preview.
     */
    protected void schedulePreview(Object obj, ChangeNavigationMode direction) {
        if (obj == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        if (direction == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "1"
            ));
        }
        synchronized (this) {
            // The pending mode is replaced only by a mode that compares greater. Of several
            // requests made before a consume, the greatest one is kept.
            if (Comparisons.compareNullsFirst(
                    direction,
                    scrollDirection
            ) > 0) {
                scrollDirection = direction;
            }
        }
        final ResultDispatcher dispatcher = new ResultDispatcher(changeTracker);
        final DocumentProvider provider = createPresenter(obj);
        final SyncOptions options = ((CompareEditorSettings) rightPane.getResult()).getCompareOptions();
        final ComparePreviewTask task = new ComparePreviewTask(
            obj,
            provider,
            core,
            options,
            dispatcher,
            this,
            keepViewState
        );
        updateQueue.schedule(task);
    }

    /**
     * Draws a border unless the parent's "miratra.border" data is the Boolean.FALSE instance; a
     * parent with no such data gets a border.
     */
    public Composite createControl(
            Composite parent,
            final BooleanCallback channelId
    ) {
        return this.createControl(
                parent,
                parent.getData("miratra.border") != Boolean.FALSE,
                channelId
        );
    }

    /**
     * The parent must be empty on entry, and the controller must add exactly one child to it.
     */
    protected final Composite createControl(
            Composite parent,
            boolean flag,
            final BooleanCallback booleanCallback
    ) {
        Assertions.checkEqual(parent.getChildren().length, 0);
        final Composite control = core.createControl(
                parent,
                flag,
                booleanCallback
        );
        Assertions.checkEqual(parent.getChildren().length, 1);
        return control;
    }

    public SyncContext getCurrentView() {
        final SyncContext view = core.getViewer();
        if (view == null) {
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null"
            ));
        }
        return view;
    }

    public void showStatus(int status, String message) {
        core.showStatus(
                status,
                message
        );
    }

    public final DocumentProvider getPresenter() {
        return core.getCurrentFile();
    }

    /**
     * Each value this factory builds is the pending navigation mode, consumed as in
     * consumeScrollDirection.
     */
    @Override
    public Object build() {
        return consumeScrollDirection();
    }
}
