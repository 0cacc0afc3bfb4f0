/*
 * Shows progress on the taskbar entry of a shell's top-level window. forShell walks up the parent
 * chain to the outermost shell and finds its task item. It caches one instance in the item's data
 * under a fixed key, so repeated calls share it. Changes to progress and paused state are ignored
 * when the value is unchanged and otherwise pushed to the item through refresh.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

public final class TaskBarProgress {
    private static final String KEY_NAME = "shellStatusBarIcon";
    
    private final TaskItem taskItem;
    private int progress;
    private boolean paused;

    public static TaskBarProgress forShell(@NotNull final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        
        // Returns null when there is no system taskbar, and also when the root shell has no task
        // item; callers must handle both cases.
        final TaskBar bar = QSwt.getSystemTaskBar();
        if (bar == null) {
            return null;
        }
        
        Shell realShell = shell;
        // Climbs to the outermost shell; for example, a dialog over a dialog over the main window
        // resolves to the main window.
        for (;;) {
            final Shell parent = (Shell) realShell.getParent();
            if (parent == null) {
                break;
            }
            realShell = parent;
        }

        final TaskItem taskItem = bar.getItem(realShell);
        if (taskItem == null) {
            return null;
        }

        // An instance stored by an earlier call is returned, so paused and progress state are
        // shared by every caller for that window.
        final Object data = taskItem.getData(KEY_NAME);
        if (data != null) {
            return (TaskBarProgress) data;
        }

        final TaskBarProgress icon = new TaskBarProgress(taskItem);
        taskItem.setData(KEY_NAME, icon);

        return icon;
    }
    
    private TaskBarProgress(@NotNull final TaskItem taskItem) {
        if (taskItem == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.taskItem = taskItem;
    }
    
    public void setPaused(boolean paused) {
        if (paused == this.paused) {
            return;
        }

        this.paused = paused;

        refresh();
    }

    /**
     * reset goes through updateProgress and so skips the range check; 0 gives SWT.DEFAULT in
     * refresh.
     */
    public void reset() {
        updateProgress(0);
    }
    
    public void setProgress(int value) {
        // Only values from 0 to 100 pass the check.
        Assertions.check(value >= 0 && value <= 100);

        updateProgress(value);
    }

    private void updateProgress(final int newProgress) {
        if (progress == newProgress) {
            return;
        }

        progress = newProgress;

        refresh();
    }
    
    private void refresh() {
        // No update is pushed once the task item is disposed, though the fields still change.
        if (taskItem.isDisposed()) {
            return;
        }

        if (paused) {
            // While paused, the bar shows full in the PAUSED state whatever the progress is. The
            // stored progress is pushed again by the first refresh after unpausing.
            taskItem.setProgress(100);
            taskItem.setProgressState(SWT.PAUSED);
        } else {
            // A progress of -1 selects INDETERMINATE. Otherwise 0 sets DEFAULT and any positive
            // value NORMAL; for example, 45 shows a normal bar at 45.
            if (progress == -1) {
                taskItem.setProgressState(SWT.INDETERMINATE);
            } else {
                taskItem.setProgress(progress);
                taskItem.setProgressState(progress > 0 ? SWT.NORMAL : SWT.DEFAULT);
            }
        }
    }
}
