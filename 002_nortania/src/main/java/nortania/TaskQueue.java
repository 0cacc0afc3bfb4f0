/*
 * Runs registered editor actions as a batch and reports the outcome through the subclass's
 * reportResult. TaskRegistrar adds editors to tasks and taskHandles and subscribes the shared
 * listener. Editor changes then reach runItem on the display thread via TaskQueueEditorListener
 * and TaskDispatch. A run executes the initiator first, then every other enabled item in
 * registration order, and stops at the first AbortException.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class TaskQueue {

    final List tasks;
    final Map taskHandles;
    /**
     * Holds the TextInputBase items that executeItem still treats specially on abort. It is
     * rebuilt by refresh and shrinks as items abort.
     */
    private final Set runningItems;
    final EditorListener listener;
    /**
     * False by default, so editor change events are dropped until setNotifyEnabled(true) is
     * called.
     */
    boolean notifyEnabled;

    protected abstract void reportResult (String text, boolean aborted);

    public TaskQueue (@NotNull Shell shell) {
        this.tasks = new ArrayList ();
        this.taskHandles = new HashMap ();
        this.runningItems = new HashSet ();
        this.listener = new TaskQueueEditorListener (this, shell);
    }

    public void setNotifyEnabled (boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    @NotNull
    public EditorActionRunner getRegistrar () {
        return new TaskRegistrar (this);
    }

    public void processAll () {
        try {
            // The initiator is null, so every item runs as not required. Any abort message is
            // discarded.
            processItem (null);
            reportResult (null, true);
        } catch (AbortException e) {
            reportResult (null, false);
        }
    }

    public void refresh () {
        // Resets tracking so that every TextInputBase task again gets the null-text check in
        // executeItem.
        runningItems.clear ();
        for (Object task1 : tasks) {
            EditorBase task = (EditorBase)task1;
            TextInputBase tib = asTrackedItem (task);
            if (tib != null) {
                runningItems.add (tib);
            }
        }
    }

    public boolean runWithMessage (String message) {
        return tryRun (null, message);
    }

    protected void processItem (EditorBase initiator) throws AbortException {
        if (initiator != null) {
            executeItem (initiator, true);
        }

        for (Object task : tasks) {
            EditorBase item = (EditorBase)task;
            if (item != initiator) {
                executeItem (item, false);
            }
        }
    }

    protected boolean isItemEnabled (EditorBase task) {
        return task.isEnabled ();
    }

    /**
     * reportResult gets true on success and false on abort. A null exception message is replaced
     * by fallbackText; for example, runWithMessage("x") reports "x" when executeItem throws its
     * messageless exception.
     */
    private boolean tryRun (
        EditorBase initiator,
        String fallbackText
    ) {
        try {
            processItem (initiator);
            reportResult (null, true);
            return true;
        } catch (AbortException e) {
            String text = e.getMessage ();
            if (text == null) {
                text = fallbackText;
            }
            reportResult (text, false);
            return false;
        }
    }

    final void runItem (@NotNull EditorBase initiator) {
        tryRun (initiator, null);
    }

    final TextInputBase asTrackedItem (EditorBase task) {
        return task instanceof TextInputBase ? (TextInputBase)task : null;
    }

    /**
     * Disabled items are skipped silently. A tracked item that aborts while not required and with
     * null text throws a new messageless AbortException and stays tracked. Otherwise the item
     * leaves runningItems and the original exception is rethrown.
     */
    private void executeItem (EditorBase task, boolean required) throws AbortException {
        if (!isItemEnabled (task)) {
            return;
        }

        try {
            // checkNotNull fails for an item never registered through TaskRegistrar.
            EditorAction handle = (EditorAction)Assertions.checkNotNull (taskHandles.get (task));
            //noinspection unchecked
            handle.run (task);

        } catch (AbortException e) {
            TextInputBase tib = asTrackedItem (task);
            if (tib != null && runningItems.contains (tib)) {
                if (!required && tib.getTextOrNull () == null) {
                    throw new AbortException ();
                }
                runningItems.remove (tib);
            }
            throw e;
        }
    }

}
