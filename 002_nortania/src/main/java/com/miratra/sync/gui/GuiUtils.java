/*
 * Static helpers for SWT shells and controls: placing shells inside monitor bounds, finding
 * focusable or hit-tested controls in a widget tree, sizing text fields by character count,
 * copying to the clipboard and dumping layouts for debugging. Shell placement runs from
 * centerOnParent or centerShell into setShellBounds, which picks a monitor with findMonitorAt,
 * takes its usable area from getUsableBounds and moves the rectangle inside it with
 * clampRectangle. The focus helpers share one recursive walk that skips disabled or hidden
 * subtrees and filters with isFocusable. The DPI factor is computed once off macOS and kept in a
 * static field for every later call.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

import nortania.Assertions;
import nortania.ContentPanel;
import nortania.DebugUtils;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.Platform;
import nortania.RangeUtils;
import nortania.StringUtils;
import nortania.SystemProperties;

public final class GuiUtils {
	
    private static final LeveledLog G = Logging.getLogger("q.ui.utils");

    /**
     * Cached DPI multiplier; 0 means not yet computed. Only getDpiFactor writes it, and it is
     * never cleared, so the first value found lasts for the whole process.
     */
    private static int dpiFactor;
    
    /**
     * Centers the shell over its parent's bounds, or over the primary monitor's usable area when
     * the shell has no parent. The result still goes through setShellBounds, so it ends up clamped
     * onto a monitor.
     */
    public static void centerOnParent(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        Rectangle ab = null;

        Composite parent = shell.getParent();
        if (parent != null) {
            ab = parent.getBounds();
        }

        if (ab == null) {
            Display display = shell.getDisplay();
            ab = GuiUtils.getUsableBounds(display.getPrimaryMonitor());
        }

        GuiUtils.centerShell(shell, ab);
    }

    /**
     * Intersects the monitor's client area with its full bounds. Only when both width and height
     * of the intersection are 0 are the full bounds returned; an intersection with just one zero
     * dimension is returned as it is.
     */
    public static Rectangle getUsableBounds(Monitor monitor) {
        Rectangle ab = monitor.getBounds();
        Rectangle usableAb = monitor.getClientArea();

        Rectangle result = usableAb.intersection(ab);
        if (result.width == 0 && result.height == 0) {
            // Fall back to the full monitor bounds if the client area is empty.
            return ab;
        }

        return result;
    }

    /**
     * Keeps the shell's current size and places it centered in ab. For ab (0, 0, 1920, 1080) and
     * an 800x600 shell the origin is (560, 240). A shell larger than ab gets a negative offset,
     * which setShellBounds then clamps.
     */
    public static void centerShell(Shell shell, Rectangle ab) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (ab == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        Point size = shell.getSize();

        Rectangle bounds = new Rectangle(
            ab.x + (ab.width - size.x) / 2,
            ab.y + (ab.height - size.y) / 2,
            size.x,
            size.y
        );

        GuiUtils.setShellBounds(shell, bounds);
    }

    /**
     * Centers horizontally but uses a third of the spare height, so the point sits above the
     * middle. Size 400x300 in bounds (0, 0, 1000, 900) gives (300, 200). No clamping is applied.
     */
    public static Point centerPoint(Point size, Rectangle bounds) {
        if (size == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (bounds == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        int x = (bounds.width - size.x) / 2 + bounds.x;
        int y = (bounds.height - size.y) / 3 + bounds.y;
        return new Point(x, y);
    }

    /**
     * Chooses the monitor from the rectangle's own center, so a rectangle that straddles two
     * screens goes to the screen holding its middle. It is then moved inside that screen's usable
     * area and applied to the shell.
     */
    public static void setShellBounds(Shell shell, Rectangle bounds) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (bounds == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        Point center = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        Rectangle xbounds = GuiUtils.clampToMonitorAt(bounds, center, shell.getDisplay());
        shell.setBounds(xbounds);
    }

    /**
     * Same monitor choice and clamping as setShellBounds, but returns the rectangle instead of
     * applying it. The result can be the same instance as bounds when no move is needed.
     */
    public static Rectangle clampToDisplay(Rectangle bounds, Display display) {
        Point center = GuiUtils.centerOf(bounds);
        Rectangle maxBounds = GuiUtils.clampToMonitorAt(bounds, center, display);
        return maxBounds;
    }

    /**
     * Moves source so it fits in maxBounds and never resizes it. The right and bottom edges are
     * pulled in first, then the left and top edges are pushed out. Example: source (1800, 50, 400,
     * 300) in (0, 0, 1920, 1080) gives x = min(2200, 1920) - 400 = 1520 and y stays 50. The same
     * instance is returned when nothing moved.
     */
    public static Rectangle clampRectangle(Rectangle source, Rectangle maxBounds) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (maxBounds == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        int x = source.x;
        int y = source.y;

        x = Math.min(x + source.width, maxBounds.x + maxBounds.width) - source.width;
        y = Math.min(y + source.height, maxBounds.y + maxBounds.height) - source.height;

        // Runs after the min step, so when source is wider or taller than maxBounds its top-left
        // corner stays visible and the far edge overflows.
        x = Math.max(x, maxBounds.x);
        y = Math.max(y, maxBounds.y);
        if (x != source.x || y != source.y) {
            return new Rectangle(x, y, source.width, source.height);
        }

        return source;
    }

    /**
     * Walks from the control up to the root and calls childChanged on each ContentPanel ancestor.
     * Each panel receives its own direct child on that path, not the original control. Calls
     * QSwt.checkSwtThread before walking.
     */
    public static void notifyAncestors(Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        QSwt.checkSwtThread();

        Control child = control;
        Composite parent = control.getParent();
        while (parent != null) {
            if (parent instanceof ContentPanel) {
                ContentPanel contentPanel = (ContentPanel)parent;
                contentPanel.childChanged(child);
            }

            // child trails parent by one step, which is what gives each panel its immediate child.
            child = parent;
            parent = parent.getParent();
        }
    }

    /**
     * Pre-order depth-first search in which the control itself counts when it qualifies. Read-only
     * Text and StyledText are skipped. Returns null when nothing qualifies.
     */
    public static Control findFirstFocusable(final Control control) {
        return findFirstFocusable(control, false);
    }

    /**
     * Collects every match before taking the first, so each call visits the whole enabled, visible
     * subtree.
     */
    public static Control findFirstFocusable(final Control control, final boolean allowReadOnly) {
        final List children = new ArrayList();
        collectFocusableControl(control, allowReadOnly, children);
        return children.size() > 0 ? (Control)children.get(0) : null;
    }

    /**
     * Like findFirstFocusable, but only descendants are searched; the composite itself is never
     * returned.
     */
    public static Control findFirstFocusableChild(final Composite control) {
        return findFirstFocusableChild(control, false);
    }

    public static Control findFirstFocusableChild(final Composite control, final boolean allowReadOnly) {
        final List children = new ArrayList();
        collectFocusable(control, allowReadOnly, children);
        return children.size() > 0 ? (Control)children.get(0) : null;
    }

    /**
     * True when the display's focus control passes isFocusable with the same allowReadOnly rule
     * and is the container or one of its descendants, found by walking parents upward. A null
     * focus control gives false.
     */
    public static boolean hasFocusWithin(final Control container, final boolean allowReadOnly) {
        Control focusControl = container.getDisplay().getFocusControl();
        if (focusControl == null || !isFocusable(focusControl, allowReadOnly)) {
            return false;
        }
        while (focusControl != null) {
            if (focusControl == container) {
                return true;
            }
            focusControl = focusControl.getParent();
        }
        return false;
    }

    /**
     * Leaves focus alone if it is already inside the container, so repeated calls don't pull focus
     * back to the first field. Otherwise it focuses the first focusable control, read-only text
     * included, and does nothing when there is none.
     */
    public static void focusFirst(final Control container) {
        if (GuiUtils.hasFocusWithin(container, true)) {
            return;
        }

        final Control control = findFirstFocusable(container, true);
        if (control != null) {
            control.setFocus();
        }
    }

    /**
     * Sets a width hint of chars 'm' glyphs plus 10 pixels and keeps the preferred height; chars 0
     * clears the hint instead. The GC is disposed in finally because it holds a native resource
     * even when measuring throws.
     */
    public static void setTextWidth(int chars, Text text) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        Assertions.check(chars >= 0);

        if (chars == 0) {
            ControlBounds.setSizeHint((Control)text, (Point)null);
        } else {
            GC gc = new GC(text);
            int glyphWidth;
            try {
                // Measures a string of chars repeated 'm' characters in the control's current
                // font.
                glyphWidth = gc.stringExtent(StringUtils.padEnd("", chars, 'm')).x;
            } finally {
                gc.dispose();
            }

            Point minSize = ControlBounds.getPreferredSize(text);
            final int padding = 10;
            ControlBounds.setSizeHint(text, new Point(glyphWidth + padding, minSize.y));
        }
    }

    /**
     * Same measuring as setTextWidth, applied to a Combo. The fixed 10-pixel padding is not
     * multiplied by the DPI factor.
     */
    public static void setComboWidth(int chars, Combo combo) {
        if (combo == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        Assertions.check(chars >= 0);

        if (chars == 0) {
            ControlBounds.setSizeHint((Control)combo, (Point)null);
        } else {
            GC gc = new GC(combo);
            int glyphWidth;
            try {
                glyphWidth = gc.stringExtent(StringUtils.padEnd("", chars, 'm')).x;
            } finally {
                gc.dispose();
            }

            Point minSize = ControlBounds.getPreferredSize(combo);
            final int padding = 10;
            ControlBounds.setSizeHint(combo, new Point(glyphWidth + padding, minSize.y));
        }
    }

    /**
     * Returns the usable area of the monitor that contains topLeft, or of the monitor whose center
     * is nearest when none contains it.
     */
    public static Rectangle getMonitorBoundsAt(Point topLeft, Display display) {
        if (topLeft == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        Monitor monitor = GuiUtils.findMonitorAt(display, topLeft);
        Rectangle bounds = GuiUtils.getUsableBounds(monitor);
        if (bounds == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return bounds;
    }

    /**
     * Component-wise maximum: (100, 20) and (80, 40) give (100, 40).
     */
    public static Point maxPoint(Point s1, Point s2) {
        if (s1 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (s2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        int width = Math.max(s1.x, s2.x);
        int height = Math.max(s1.y, s2.y);
        return new Point(width, height);
    }

    /**
     * Puts plain text on the system clipboard. Empty text returns before any Clipboard is created.
     * An SWTError from setContents is logged and reported with a beep instead of being thrown, and
     * the Clipboard is disposed in every case.
     */
    public static void copyToClipboard(String text, Display display) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (text.length() == 0) {
            return;
        }

        // Only text with no platform separator at all is converted, so text that already contains
        // separators is not expanded a second time.
        if (Platform.isWindows() && !text.contains(SystemProperties.LINE_SEPARATOR)) {
            // Use the platform line separator
            text = StringUtils.replace(text, "\n", SystemProperties.LINE_SEPARATOR);
        }

        Clipboard clipboard = new Clipboard(display);
        try {
            clipboard.setContents(
                new Object[] {
                    text
                },
                new Transfer[] {
                    TextTransfer.getInstance()
                }
            );
        } catch (SWTError ex) {
            // Report and swallow the error
            G.error("Could not copy to clipboard", ex);
            display.beep();
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Returns false as soon as the control or any ancestor reports isVisible false, and true once
     * the walk passes the root.
     */
    public static boolean isShownInHierarchy(Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        Control current = control;
        while (current != null) {
            if (!current.isVisible()) {
                return false;
            }
            current = current.getParent();
        }

        return true;
    }

    /**
     * Hit-tests x, y given in the composite's client coordinates. It recurses with the coordinates
     * shifted by each child's origin, so the deepest control at the point wins over its container.
     * Children are checked in getChildren order and the first visible hit is used. Hidden controls
     * and their subtrees are skipped, and null means nothing contains the point.
     */
    public static Control findControlAt(final Composite composite, final int x, final int y) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        for (final Control control : composite.getChildren()) {
            if (!control.getVisible()) {
                continue;
            }

            final Rectangle controlBounds = control.getBounds();
            if (controlBounds.contains(x, y)) {
                // Control's children might overlap control with x, y
                // so check them first.
                if (control instanceof Composite) {
                    final Control foundChild = GuiUtils.findControlAt((Composite)control, x - controlBounds.x, y - controlBounds.y);
                    if (foundChild != null) {
                        return foundChild;
                    }
                }

                return control;
            }
        }

        return null;
    }

    /**
     * Euclidean distance: from (0, 0) to (3, 4) it is 5.0. The squares are summed as int before
     * the square root.
     */
    public static double distance(final Point p1, final Point p2) {
        final int dx = p1.x - p2.x;
        final int dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Wraps the typed listener in a MouseWheelDispatcher and registers it for event type 37. Each
     * call adds a separate dispatcher. On Windows the dispatcher is also stored in the widget data
     * under the key "MouseWheel".
     */
    public static void addMouseWheelHandler(final Control control, final MouseWheelListener listener) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        final MouseWheelDispatcher dispatcher = new MouseWheelDispatcher(listener);
        control.addListener(37, dispatcher);

        if (Platform.isWindows()) {
            // Keep a reference to the dispatcher in the widget data.
            control.setData("MouseWheel", dispatcher);
        }
    }

    /**
     * Returns a text tree of root and all its descendants, one control per line, indented by
     * nesting depth; appendLayout defines each line. The 8000 only sets the starting capacity of
     * the builder.
     */
    public static String dumpLayout(final Control root, final boolean showBounds, final boolean showSize) {
        if (root == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        final StringBuilder sb = new StringBuilder(8000);
        appendLayout(root, sb, showBounds, showSize, 0);
        return sb.toString();
    }

    /**
     * Delegates to the Display overload, so every control shares one cached factor.
     */
    public static int getDpiFactor(final Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return GuiUtils.getDpiFactor(control.getDisplay());
    }

    /**
     * Returns 1 on macOS. Elsewhere the value comes from the rounded ratio of horizontal DPI to
     * 96, clamped by RangeUtils between 1 and 2: 144 DPI rounds 1.5 to 2 and 120 DPI rounds 1.25
     * to 1. That value is the default passed to SystemProperties.getPrefixedInt for the
     * gui.dpiFactor property, together with the bounds 1 and 2.
     */
    public static int getDpiFactor(Display display) {
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // This path neither reads nor fills the cache.
        if (Platform.isMac()) {
            // No scaling on macOS.
            return 1;
        }

        // Only the first call after startup computes the value, using whichever display it was
        // given.
        if (dpiFactor == 0) {
            int autoCalc = RangeUtils.clamp(1, (int)Math.round(display.getDPI().x / 96.0), 2);

            dpiFactor = SystemProperties.getPrefixedInt("gui.dpiFactor", 1, 2, autoCalc);
        }
        return dpiFactor;
    }

    /**
     * Appends one line for the control: level tabs, "hidden " when not visible, then optionally
     * "(x, y) WxH" bounds and the preferred size, prefixed with * when a size hint is set, and
     * finally the DebugUtils description. With both flags a line looks like "(0, 0) 200x100
     * *180x24 ...". Composite children follow, one level deeper.
     */
    private static void appendLayout(
        Control control,
        StringBuilder sb,
        boolean showBounds,
        boolean showSize,
        int level
    ) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (sb == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // Newlines go between entries, so the output has neither a leading nor a trailing newline.
        if (sb.length() > 0) {
            sb.append("\n");
        }

        // Counts level down to zero, appending exactly level tabs.
        for (int i = level; i-- > 0;) {
            sb.append("\t");
        }
        if (!control.getVisible()) {
            sb.append("hidden ");
        }
        if (showBounds) {
            Rectangle bounds = control.getBounds();

            sb.append('(');
            sb.append(bounds.x);
            sb.append(", ");
            sb.append(bounds.y);
            sb.append(") ");
            sb.append(bounds.width);
            sb.append("x");
            sb.append(bounds.height);
        }
        if (showBounds && showSize) {
            sb.append(" ");
        }
        if (showSize) {
            Point size = ControlBounds.getPreferredSize(control);
            boolean hasHint = ControlBounds.getSizeHint(control) != null;
            if (hasHint) {
                sb.append("*");
            }
            sb.append(size.x);
            sb.append("x");
            sb.append(size.y);
        }
        sb.append(" ");
        sb.append(DebugUtils.describe(control));

        if (!(control instanceof Composite)) {
            return;
        }

        level++;

        Composite composite = (Composite)control;
        Control[] children = composite.getChildren();
        for (Control child : children) {
            appendLayout(child, sb, showBounds, showSize, level);
        }
    }

    /**
     * Moves source inside the usable area of the monitor chosen for the given point. Callers pass
     * the rectangle's center as that point. The chosen bounds are logged at debug level.
     */
    private static Rectangle clampToMonitorAt(Rectangle source, Point topLeft, Display display) {
        Rectangle maxBounds = GuiUtils.getMonitorBoundsAt(topLeft, display);

        Logging.getLogger("q.ui").debug("maxBounds " + maxBounds);
        return GuiUtils.clampRectangle(source, maxBounds);
    }

    /**
     * Returns the first monitor whose usable area contains the point. Failing that, it returns the
     * monitor whose usable-area center has the smallest squared distance to the point, and the
     * strict comparison keeps the earlier monitor on a tie. monitors[0] is read up front, so the
     * display must report at least one monitor.
     */
    private static Monitor findMonitorAt(final Display display, final Point topLeft) {
        int minDistance = Integer.MAX_VALUE;

        final Monitor[] monitors = display.getMonitors();
        Monitor bestMatch = monitors[0];

        for (final Monitor monitor : monitors) {
            final Rectangle monitorBounds = GuiUtils.getUsableBounds(monitor);
            if (monitorBounds.contains(topLeft)) {
                return monitor;
            }
            final int cx = monitorBounds.x + monitorBounds.width / 2;
            final int cy = monitorBounds.y + monitorBounds.height / 2;
            final int dx = cx - topLeft.x;
            final int dy = cy - topLeft.y;

            // Squared distance is enough for ranking, so no square root is taken.
            final int distance = dx * dx + dy * dy;
            if (distance < minDistance) {
                minDistance = distance;
                bestMatch = monitor;
            }
        }

        return bestMatch;
    }

    private static void collectFocusable(final Composite container, final boolean allowReadOnly, final Collection children) {
        for (final Control child : container.getChildren()) {
            collectFocusableControl(child, allowReadOnly, children);
        }
    }

    /**
     * A disabled or hidden control is skipped together with its whole subtree. Otherwise the
     * control is added when focusable and its descendants follow, which gives pre-order.
     */
    private static void collectFocusableControl(
        final Control control,
        final boolean allowReadOnly,
        final Collection acc
    ) {
        if (!control.isEnabled()) {
            return;
        }
        if (!control.getVisible()) {
            return;
        }

        if (isFocusable(control, allowReadOnly)) {
            acc.add(control);
        }
        if (control instanceof Composite) {
            collectFocusable((Composite)control, allowReadOnly, acc);
        }
    }

    /**
     * Buttons count, except that a radio button counts only while it is selected, so the walk
     * reaches the chosen option of a group rather than the first one. Combo, Table and Tree always
     * count. Text and StyledText count when they are editable or when allowReadOnly is set. Any
     * other control does not count.
     */
    private static boolean isFocusable(Control control, boolean allowReadOnly) {
        if (control instanceof Button) {
            Button button = (Button)control;
            if ((button.getStyle() & SWT.RADIO) != 0) {
                return button.getSelection();
            }
            return true;
        } else if (control instanceof Combo) {
            return true;
        } else if (control instanceof Text) {
            final Text text = (Text)control;
            return allowReadOnly || text.getEditable();
        } else if (control instanceof StyledText) {
            final StyledText text = (StyledText)control;
            return allowReadOnly || text.getEditable();
        } else if (control instanceof Table) {
            return true;
        } else if (control instanceof Tree) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integer center; (10, 10, 5, 5) gives (12, 12).
     */
    private static Point centerOf(Rectangle source) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        return new Point(source.x + source.width / 2, source.y + source.height / 2);
    }
}
