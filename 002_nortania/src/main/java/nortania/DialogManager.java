/*
 * Central registry for the parent shells of dialogs. register attaches a close listener to a
 * frame's shell and returns a FixedShellProvider; getDefaultProvider serves dialogs that have no
 * frame. Both providers search the shell tree through findVisibleShell and findModalShell. The
 * manager also keeps a list of Task listeners that notifyListeners runs, and a hasActiveShell flag
 * updated by the ActiveShellListener that the constructor installs.
 */
package nortania;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.FrameWindow;
import com.miratra.sync.gui.QSwt;

public final class DialogManager {

    /**
     * Shells known to the manager; ShellDisposeListener removes a shell from this map when that
     * shell's close event arrives.
     */
    final Map openShells = new HashMap();
    private final List listeners = new LinkedList();
    private final ShellProvider defaultProvider = new DefaultShellProvider(this);
    private final Listener shellDisposeListener = new ShellDisposeListener(this);
    boolean hasActiveShell;

    /**
     * Activates the provider's current parent shell, if there is one.
     */
    public static void activate(@NotNull ShellProvider provider) {
        if (provider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        Shell shell = provider.getShell();
        if (shell != null) {
            shell.setActive();
        }
    }

    public DialogManager() {
        QSwt.setTaskBarHandler(new ActiveShellListener(this));
    }

    public ShellProvider getDefaultProvider() {
        return this.defaultProvider;
    }

    public synchronized void addListener(@NotNull Task listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // A task may be registered only once.
        Assertions.check(!this.listeners.contains((Object)listener));
        this.listeners.add((Object)listener);
    }

    public synchronized void removeListener(@NotNull Task listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Removing a task that was never registered fails the assertion.
        Assertions.check(this.listeners.remove((Object)listener));
    }

    public synchronized ShellProvider getProviderFor(@NotNull FrameWindow frame) {
        if (frame == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return this.register(frame.getShell());
    }

    public synchronized ShellProvider register(@NotNull Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // A shell that is already in openShells is rejected.
        Assertions.check(!this.openShells.containsKey(shell));
        // 21 is SWT.Close
        shell.addListener(21, this.shellDisposeListener);
        return new FixedShellProvider(this, shell);
    }

    public void notifyListeners() {
        Task[] lstCopy;
        Object object = this;
        // The list is copied under the lock and the tasks run after the lock is released, so a
        // task can add or remove listeners without disturbing this loop, and other threads are not
        // blocked while tasks run.
        synchronized (object) {
            if (this.listeners.isEmpty()) {
                return;
            }
            lstCopy = (Task[])this.listeners.toArray(new Task[this.listeners.size()]);
        }
        Task[] tasks = lstCopy;
        int n = tasks.length;
        for (int i = 0; i < n; ++i) {
            Task listener = tasks[i];
            listener.execute();
        }
    }

    final Shell findVisibleShell() {
        return this.findShell(null);
    }

    /**
     * Depth-first search for the first application-modal leaf shell. Called with null, it starts
     * from Display.getCurrent(), so it must run on the SWT thread. A shell with no children is
     * returned only if it is application-modal; otherwise its children are tried in order,
     * skipping disposed or disposing ones, and the first hit wins. Example: main shell M owns
     * dialog D, which is application-modal and has no children; findShell(null) visits M, then D,
     * and returns D. If D were not modal, the result would be null.
     */
    private Shell findShell(Shell shell) {
        Shell[] shells = shell != null ? shell.getShells() : Display.getCurrent().getShells();
        if (shells.length == 0) {
            // 65536 is SWT.APPLICATION_MODAL
            if (shell != null && (shell.getStyle() & 65536) != 0) {
                return shell;
            }
            return null;
        }
        for (Shell child : shells) {
            if (child.isDisposed() || BaseDialog2.isDisposing(child)) continue;
            Shell result = this.findShell(child);
            if (result == null) continue;
            return result;
        }
        return null;
    }

    /**
     * Follows the chain of modal children below the given shell. The first direct child that has
     * either modal bit and is not disposing is searched in turn, and the deepest such shell is
     * returned. Non-modal children and their descendants are never searched. Returns null if the
     * shell is disposed or has no modal child.
     */
    Shell findModalShell(@NotNull Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (shell.isDisposed()) {
            return null;
        }
        Shell[] shells = shell.getShells();
        for (Shell child : shells) {
            Assertions.check(!child.isDisposed());
            // 98304 is SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL
            if (BaseDialog2.isDisposing(child) || (child.getStyle() & 98304) == 0) continue;
            Shell deeperMatch = this.findModalShell(child);
            Shell result = deeperMatch != null ? deeperMatch : child;
            return result;
        }
        return null;
    }

}
