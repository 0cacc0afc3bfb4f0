package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import com.miratra.common.gui.Bounds;

import nortania.ActionBase;
import nortania.ActionRegistry;
import nortania.Assertions;
import nortania.BugDialogs;
import nortania.CustomHashMap;
import nortania.DebugUtils;
import nortania.HashStrategy;
import nortania.IdentifierValue;
import nortania.KeyStrokeBuilder;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.Messages2;
import nortania.MenuNode2;
import nortania.NullSafeHashSet;
import nortania.Platform;
import nortania.SystemProperties;

/**
 * Fully responsible for its Shell.
 */
public abstract class FrameWindow {
	private static final LeveledLog logger = Logging.getLogger("q.frame");

	/** Windows registered per bounds store. */
	private static final Map boundsOwners = CustomHashMap.newIdentityMap();

	/** id for "Close" command. */
	public static final IdentifierValue CLOSE_ID = IdentifierValue.of("file-close");
	/** id for "Full Screen" command. */
	public static final IdentifierValue FULL_SCREEN_ID = IdentifierValue.of("window-fullScreen");
	/** id for "Maximize" (non-macOS) / "Zoom" (macOS) command. */
	public static final IdentifierValue MAXIMIZE_ID = IdentifierValue.of("window-maximize");
	/** id for "Minimize" command. */
	public static final IdentifierValue MINIMIZE_ID = IdentifierValue.of("window-minimize");

	public static final AcceleratorKeys CLOSE_SHORTCUT = Platform.isMac() ? AcceleratorKeys.of(SWT.COMMAND, 'W') : AcceleratorKeys.of(
		SWT.CTRL,
		SWT.F4);
	private static final AcceleratorKeys FULL_SCREEN_SHORTCUT = //
		Platform.isMac() //
			? AcceleratorKeys.of(SWT.CTRL | SWT.COMMAND, 'F') //
			: AcceleratorKeys.of(0, SWT.F11);
	private static final AcceleratorKeys MAXIMIZE_SHORTCUT = null;
	private static final AcceleratorKeys MINIMIZE_SHORTCUT = Platform.isMac() ? AcceleratorKeys.of(SWT.COMMAND, 'M') : null;

	/**
	 * Whether BOTH platform and SWT backend support full screen mode.
	 */
	public static final boolean FULL_SCREEN_SUPPORTED = false
		|| Platform.isWindows()
		|| Platform.isLinux()
		|| Platform.isMacLionOrLater() && !Platform.isMacYosemiteOrLater();

	private final Collection listeners;

	/**
	 * Always owned by this window.
	 */
	final Shell shell;

	private String title;
	private boolean initialized;
	private boolean opening;
	private boolean disposed;

	/**
	 * If not null, it indicates whether we attempted to restore bounds, and to which (shared) storage we are "tied".
	 */
	private Bounds boundsStore;

	/** Pending delayed bounds save on macOS, or null. */
	Runnable pendingBoundsSave;

	public static void registerCloseCommand(MenuNode2 commands, ActionRegistry actions) {
		if (commands == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		if (actions == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		addCommand(commands, actions, CLOSE_ID, Messages2.getCloseText(), "Close this window.").bindKeyStrokeObject(CLOSE_SHORTCUT);
	}

	public static void registerWindowCommands(MenuNode2 commands, ActionRegistry actions) {
		if (commands == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		if (actions == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		// Full Screen
		if (FULL_SCREEN_SUPPORTED) {
			addCommand(commands, actions, FULL_SCREEN_ID, "Full Screen", "Toogle full-scren mode for this window.").bindKeyStrokeObject(
				FULL_SCREEN_SHORTCUT);
		}

		// Maximize/Zoom
		if (!Platform.isMac()) {
			addCommand(commands, actions, MAXIMIZE_ID, "Maximize", "Maximize this window.").bindKeyStrokeObject(MAXIMIZE_SHORTCUT);
		}

		// Minimize
		addCommand(commands, actions, MINIMIZE_ID, "Minimize", "Minimize this window.").bindKeyStrokeObject(MINIMIZE_SHORTCUT);

		// Maximize/Zoom
		if (Platform.isMac()) {
			addCommand(commands, actions, MAXIMIZE_ID, "Zoom", "Maximize this window.").bindKeyStrokeObject(MAXIMIZE_SHORTCUT);
		}
	}

	/**
	 * Determines initial bounds for a window created using the given dialog content size.
	 *
	 * @param size dialog content size
	 * @return bounds rectangle with the given dialog content size, placed so as not to overlap other frames
	 */
	public static Rectangle computeInitialBounds(Point size, FrameWindow parent) {
		if (size == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		final Display display = parent.shell.getDisplay();
		final Monitor monitor = display.getPrimaryMonitor();
		final Rectangle usableBounds = monitor != null ? GuiUtils.getUsableBounds(monitor) : display.getClientArea();
		final Point topLeft = clampToScreens(parent, size, usableBounds);
		return new Rectangle(topLeft.x, topLeft.y, size.x, size.y);
	}

	protected FrameWindow(Display display) {
		if (display == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		listeners = new ArrayList<>();

		QSwt.checkSwtThread();
		shell = new Shell(display, SWT.SHELL_TRIM);

		final WindowEventDispatcher listener = new WindowEventDispatcher(this);
		shell.addListener(SWT.Activate, listener);
		shell.addListener(SWT.Close, listener);
		shell.addListener(SWT.Deactivate, listener);
		shell.addListener(SWT.Dispose, listener);
		shell.addListener(SWT.Move, listener);
		shell.addListener(SWT.Resize, listener);
		shell.addListener(SWT.Show, listener);

		setIcons(BugDialogs.getImages());
	}

	@Override
	public String toString() {
		return title + " (" + getClass().getName() + DebugUtils.identityTag(shell) + ")";
	}

	public final Shell getShell() {
		return shell;
	}

	/**
	 * Before the first opening, subclasses can use this method to apply default computed size.
	 *
	 * @return shell size, computed using layout
	 */
	protected Point computeSize() {
		return ControlBounds.computeShellSize(shell);
	}

	/**
	 * Sets the icons for this shell.
	 *
	 * @param icons images
	 */
	public void setIcons(Image... icons) {
		if (icons == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		Assertions.check(icons.length > 0);

		if (Platform.isMac()) {
			return;
		}

		if (QSwt.isSwtThread()) {
			shell.setImages(icons);
		}
	}

	public final boolean isDisposed() {
		return disposed;
	}

	/**
	 * Indicate that content was modified.
	 */
	public final void setModified(boolean isModified) {
		shell.setModified(isModified);
	}

	public final String getTitleText() {
		if (!QSwt.isSwtThread()) {
			return "must not be accessed from non-SWT thread";
		}

		return shell.isDisposed() ? "*** disposed *** (" + title + ")" : shell.getText();
	}

	/**
	 * Whether the window is minimized.
	 *
	 * @return minimized
	 */
	public final boolean isMinimized() {
		return shell.getMinimized();
	}

	public final void setMinimized(boolean isMinimized) {
		shell.setMinimized(isMinimized);
	}

	/**
	 * Un-minimizes and activates this window.
	 */
	public void restore() {
		setMinimized(false);
		activate();
	}

	/**
	 * Open the shell.
	 */
	public final void open() {
		show(false);
	}

	/**
	 * Open the shell, and optionally force it to become active.
	 *
	 * @param forceActive whether to force the shell to become active
	 */
	public final void show(boolean forceActive) {
		Assertions.check(!disposed);
		Assertions.check(!shell.isVisible());

		QSwt.getServices().notifyListeners();

		shell.open();

		if (SystemProperties.getPrefixedBoolean("forceActive.window", SystemProperties.getPrefixedBoolean("forceActive", forceActive))) {
			logger.info("Forcing shell '" + title + "' to become active");
			shell.forceActive();
		}
	}

	/**
	 * Creates the content of the shell.
	 *
	 * @see #initialize
	 */
	protected abstract void createContent(Shell parent);

	/**
	 * Creates an action that closes this window.
	 */
	public final ActionBase createCloseAction() {
		return new CloseAction(this);
	}

	public final ActionBase createFullScreenAction() {
		ActionBase toggleFullScreenAction = new FullScreenAction(this);
		toggleFullScreenAction.setSelectable(true);
		return toggleFullScreenAction;
	}

	public final ActionBase createMaximizeAction() {
		return new MaximizeAction(this);
	}

	public final ActionBase createMinimizeAction() {
		return new MinimizeAction(this);
	}

	public final void initialize() {
		if (initialized) {
			return;
		}

		createContent(shell);
		configure(shell);
		initialized = true;
	}

	/**
	 * Restore the previously saved bounds of this window, and if that is missing, use the computed bounds.
	 */
	public void restoreBounds(Bounds boundsStore, Rectangle computedBounds) {
		if (boundsStore == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		if (computedBounds == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		Assertions.check(this.boundsStore == null || this.boundsStore == boundsStore);
		this.boundsStore = boundsStore;

		final boolean firstOpen = registerBoundsOwner(boundsStore);

		final Rectangle savedBounds = boundsStore.getSavedBounds(shell);
		final Rectangle restoredBounds;
		if (savedBounds != null) {
			restoredBounds = savedBounds;
		} else {
			restoredBounds = computedBounds;
			boundsStore.saveBounds(computedBounds, GuiUtils.getDpiFactor(shell));
		}

		final Rectangle usableBounds = GuiUtils.clampToDisplay(restoredBounds, shell.getDisplay());

		// Other windows already use this store, so place this one where it does not overlap them
		if (!firstOpen) {
			final Rectangle monitorBounds = GuiUtils.getMonitorBoundsAt(new Point(usableBounds.x, usableBounds.y), shell.getDisplay());
			final Point topLeft = clampToScreens(this, new Point(usableBounds.width, usableBounds.height), monitorBounds);
			usableBounds.x = topLeft.x;
			usableBounds.y = topLeft.y;
		}

		logger.debug("setting bounds " + usableBounds + " for " + DebugUtils.describe(this));
		shell.setBounds(usableBounds);

		if (boundsStore.isMaximized()) {
			logger.debug("maximizing " + DebugUtils.describe(this));
			shell.setMaximized(true);
		}
	}

	public final void closeWindow() {
		shell.close();
	}

	public final void disposeWindow() {
		shell.dispose();
	}

	/**
	 * Registers a lifecycle listener.
	 */
	public final void addLifecycleListener(WindowLifecycleListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		QSwt.checkSwtThread();
		listeners.add(listener);
	}

	/**
	 * Activate this window, or its dialog child.
	 */
	public void activate() {
		// Look for dialog child, and prefer that over parent

		Shell target = findDialogOwner(shell);
		if (target == null) {
			target = shell;
		}

		if (Platform.isLinux()) {
			target.forceActive();
		} else {
			// Already active?
			if (target.getDisplay().getActiveShell() == target) {
				return;
			}

			target.setActive();
		}
	}

	protected final void setMinimumSize(Point minimumSize) {
		if (minimumSize == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		final Display display = shell.getDisplay();
		final Monitor monitor = display.getPrimaryMonitor();
		final Rectangle screenBounds = monitor != null ? GuiUtils.getUsableBounds(monitor) : display.getClientArea();
		minimumSize.x = Math.min(minimumSize.x, screenBounds.width);
		minimumSize.y = Math.min(minimumSize.y, screenBounds.height);

		shell.setMinimumSize(minimumSize);
	}

	public void setTitle(final String titleText) {
		title = titleText;

		shell.setText(titleText);
	}

	/**
	 * Subclasses OPTIONALLY override for custom further configure of first created (complete UI) shell.
	 */
	protected void configure(Shell main) {
		if (main == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	}

	/**
	 * Subclasses OPTIONALLY override when window is treated as opening to end users.
	 */
	protected void onOpening() {
		// Nothing to do
	}

	protected void onClosing() {
		disposeWindow();
	}

	/**
	 * Subclasses OPTIONALLY override when their controls have been disposed.
	 */
	protected void onDisposed() {
		// Nothing to do
	}

	private Shell findDialogOwner(Shell parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// Depth-first search for a modal child shell

		for (Shell shell : parent.getShells()) {
			if (!shell.isDisposed()) {
				Shell recursiveShell = findDialogOwner(shell);
				if (recursiveShell != null) {
					return recursiveShell;
				}
			}
		}

		if ((parent.getStyle() & (SWT.APPLICATION_MODAL | SWT.PRIMARY_MODAL)) > 0) {
			return parent;
		}
		return null;
	}

	void dispatchEvent(Event e) {
		if (e.type == SWT.Move || e.type == SWT.Resize) {
			if (Platform.isMac()) {
				if (pendingBoundsSave == null) {
					pendingBoundsSave = new BoundsSaveTask(this);
					QSwt.scheduleTimer(1000, pendingBoundsSave);
				}
			} else {
				saveBounds();
			}
		} else if (e.type == SWT.Show) {
			logger.info("opening " + DebugUtils.describe(this));

			onOpening();
			opening = true;

			for (WindowLifecycleListener listener : (Collection<WindowLifecycleListener>)listeners) {
				listener.onOpening();
			}
		} else if (e.type == SWT.Close) {
			if (!opening) {
				return;
			}

			e.doit = false;
			onClosing();
		} else if (e.type == SWT.Dispose) {
			opening = false;
			disposed = true;

			try {
				DockClickListener.removeShell(this);

				logger.info("closed " + DebugUtils.describe(this));
				releaseBounds();

				onDisposed();

				for (WindowLifecycleListener listener : (Collection<WindowLifecycleListener>)listeners) {
					listener.onClosed();
				}
			} catch (Exception ex) {
				logger.error("failed to dispose " + DebugUtils.describe(this), ex);
			}
		} else if (e.type == SWT.Activate) {
			logger.debug("activated " + DebugUtils.describe(this));

			DockClickListener.bringToFront(this);

			for (WindowLifecycleListener listener : (Collection<WindowLifecycleListener>)listeners) {
				listener.onActivated();
			}
		} else if (e.type == SWT.Deactivate) {
			for (WindowLifecycleListener listener : (Collection<WindowLifecycleListener>)listeners) {
				listener.onDeactivated();
			}
		}
	}

	void saveBounds() {
		if (boundsStore != null && shell.isVisible()) {
			if (shell.getMaximized()) {
				boundsStore.setMaximized(true);
			} else {
				boundsStore.setMaximized(false);

				final Rectangle currentBounds = shell.getBounds();
				logger.debug("saving bounds " + currentBounds + " for " + DebugUtils.describe(this));
				boundsStore.saveBounds(currentBounds, GuiUtils.getDpiFactor(shell));
			}
		}
	}

	/**
	 * Registers this window as an owner of the given bounds store.
	 *
	 * @return whether this is the first registered shell for the specified store
	 */
	private boolean registerBoundsOwner(Bounds boundsStore) {
		Set owners = (Set)boundsOwners.get(boundsStore);
		if (owners == null) {
			owners = new NullSafeHashSet(HashStrategy.IDENTITY);
			boundsOwners.put(boundsStore, owners);
		}

		owners.add(this);
		return owners.size() == 1;
	}

	/**
	 * Unregisters this window from its bounds store.
	 */
	private void releaseBounds() {
		if (boundsStore == null) {
			return;
		}

		final Set owners = (Set)Assertions.checkNotNull(boundsOwners.get(boundsStore));
		Assertions.check(owners.remove(this));

		if (owners.isEmpty()) {
			// Last owner was released - no need to track this bounds store
			boundsOwners.remove(boundsStore);
		}

		boundsStore = null;
	}

	private static KeyStrokeBuilder addCommand(MenuNode2 commands, ActionRegistry actions, IdentifierValue commandId, String text, String tooltip) {
		commands.addAction(commandId);
		return actions.add(commandId, text, tooltip);
	}

	private static Point clampToScreens(FrameWindow parent, Point size, Rectangle fullScreenBounds) {
		final RectangleFinder finder = new RectangleFinder(fullScreenBounds);
		for (Object shellGroup : boundsOwners.keySet()) {
			for (Object windowAsObj : (Set)boundsOwners.get(shellGroup)) {
				final FrameWindow otherWindow = (FrameWindow)windowAsObj;
				if (otherWindow == parent) {
					continue;
				}

				if (otherWindow.shell.isDisposed()) {
					logger.error("frame already disposed " + DebugUtils.describe(otherWindow));
					continue;
				}

				if (!otherWindow.shell.getMaximized()) {
					finder.addOccupied(otherWindow.shell.getBounds());
				}

				if (!otherWindow.shell.getMaximized()) {
					finder.addOccupied(otherWindow.shell.getBounds());
				}
			}
		}

		return finder.findNearestFree(size);
	}
}
