/*
 * Redirects mouse-wheel events under win32 SWT to the control under the cursor rather than the
 * focused one. install registers a display filter, and the constructor looks up scroll message
 * codes and SendMessage in SWT's internal OS class by reflection. handleEvent chooses a target in
 * this order: the hovered control if it has a usable vertical or horizontal bar, then a Listener
 * stored under the "MouseWheel" data key on it or an ancestor, then its nearest ScrolledComposite.
 * It then sends one line-scroll message per wheel notch to the target's native handle.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.LeveledLog;
import nortania.Logging;
import nortania.Platform;
import nortania.SystemProperties;

final class MouseWheelHandler implements Listener {
    private static final LeveledLog log = Logging.getLogger("q.swt.win32.mouseWheel");
    /**
     * The message and scroll-bar codes are read once from OS, so the handler never hardcodes win32
     * values.
     */
    private final int vScrollCode;
    private final int hScrollCode;
    private final int lineUpCode;
    private final int lineDownCode;
    private final Method sendMessage;
    private final Field handleField;

    /**
     * Installs a display filter that scrolls the control under the mouse cursor (or its scrolled parent)
     * instead of the focused one, by sending win32 scroll messages through SWT's internal OS class.
     */
    public static void install(@NotNull Display display) {
        // The prefixed property defaults to on only before Windows 10, so on newer Windows the
        // filter is skipped unless the property is set explicitly.
        if (!SystemProperties.getPrefixedBoolean("win.mouseWheelHandling", !Platform.isWindows10OrLater())) {
            return;
        }
        try {
            display.addFilter(SWT.MouseWheel, new MouseWheelHandler());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
            log.error("could not install listener", e);
        }
    }

    private MouseWheelHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException {
        // Loaded through this class's loader. Under a non-win32 SWT this throws
        // ClassNotFoundException, which install catches and logs, and wheel handling stays as it
        // was.
        final Class<?> os = getClass().getClassLoader().loadClass("org.eclipse.swt.internal.win32.OS");
        this.vScrollCode = os.getDeclaredField("WM_VSCROLL").getInt(null);
        this.hScrollCode = os.getDeclaredField("WM_HSCROLL").getInt(null);
        this.lineUpCode = os.getDeclaredField("SB_LINEUP").getInt(null);
        this.lineDownCode = os.getDeclaredField("SB_LINEDOWN").getInt(null);
        // Native handles are long on 64-bit and int on 32-bit, so the SendMessage lookup has to
        // use the matching parameter type.
        final Class<?> pointer = Platform.is64Bit() ? Long.TYPE : Integer.TYPE;
        this.sendMessage = os.getDeclaredMethod("SendMessage", pointer, Integer.TYPE, pointer, pointer);
        this.handleField = Control.class.getDeclaredField("handle");
    }

    @Override
    public void handleEvent(@NotNull Event event) {
        final Control control = event.display.getCursorControl();
        // Nothing to redirect when the event already targets the hovered control, or when the
        // cursor is over no control of this display.
        if (event.widget == control || control == null) {
            return;
        }
        // The event is cancelled up front, so it is consumed even when no scrollable target is
        // found further down.
        event.doit = false;
        int scrollCode;
        Control scrollControl;
        // Vertical scrolling is preferred, and horizontal is used only when the vertical bar is
        // missing or has no range.
        if (canScroll(control, true)) {
            scrollControl = control;
            scrollCode = vScrollCode;
        } else if (canScroll(control, false)) {
            scrollControl = control;
            scrollCode = hScrollCode;
        } else {
            // A listener found on the control or any ancestor handles the event itself, and it
            // takes priority over any ScrolledComposite.
            final Listener mouseWheelListener = findWheelListener(control);
            if (mouseWheelListener != null) {
                mouseWheelListener.handleEvent(event);
                return;
            }

            final ScrolledComposite scrolledParent = findScrolledParent(control);
            if (scrolledParent == null) {
                return;
            }

            if (canScroll(scrolledParent, true)) {
                scrollControl = scrolledParent;
                scrollCode = vScrollCode;
            } else if (canScroll(scrolledParent, false)) {
                scrollControl = scrolledParent;
                scrollCode = hScrollCode;
            } else {
                return;
            }
        }

        // Positive counts scroll up and negative counts scroll down. For example, count 3 sends
        // three SB_LINEUP messages, count -2 sends two SB_LINEDOWN messages, and count 0 sends
        // nothing.
        int lineCode = lineUpCode;
        int lines = event.count;
        if (event.count < 0) {
            lines = -lines;
            lineCode = lineDownCode;
        }

        try {
            // The handle is read with the width that matches the SendMessage signature. The
            // remaining int arguments are widened to the parameter types by reflective invocation.
            if (Platform.is64Bit()) {
                final long handle = handleField.getLong(scrollControl);
                for (int i = 0; i < lines; ++i) {
                    sendMessage.invoke(null, handle, scrollCode, lineCode, 0);
                }
            } else {
                final int handle = handleField.getInt(scrollControl);
                for (int i = 0; i < lines; ++i) {
                    sendMessage.invoke(null, handle, scrollCode, lineCode, 0);
                }
            }
        } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
            log.error("could not invoke OS.SendMessage", e);
        }
    }

    /**
     * Returns true only when the style has the scroll flag, the control is Scrollable, the bar
     * exists, and the bar's minimum, maximum and selection are not all zero.
     */
    private static boolean canScroll(@NotNull Control container, boolean vertical) {
        final int scrollFlag = vertical ? SWT.V_SCROLL : SWT.H_SCROLL;
        if ((container.getStyle() & scrollFlag) == 0) {
            return false;
        }
        if (!(container instanceof Scrollable)) {
            return false;
        }

        final Scrollable scrollable = (Scrollable)container;
        final ScrollBar scrollBar = vertical ? scrollable.getVerticalBar() : scrollable.getHorizontalBar();
        if (scrollBar == null) {
            return false;
        }

        if (scrollBar.getMinimum() == 0 && scrollBar.getMaximum() == 0 && scrollBar.getSelection() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Walks up the parents and returns the closest ScrolledComposite, or null when it reaches the
     * top of the tree.
     */
    @Nullable
    private static ScrolledComposite findScrolledParent(@NotNull Control child) {
        final Composite parent = child.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ScrolledComposite) {
            return (ScrolledComposite)parent;
        }
        return findScrolledParent(parent);
    }

    /**
     * Checks the control first and then each ancestor in turn, returning null if none holds a
     * Listener under that key.
     */
    @Nullable
    private static Listener findWheelListener(@NotNull Control control) {
        final Object data = control.getData("MouseWheel");
        if (data instanceof Listener) {
            return (Listener)data;
        }

        final Composite parent = control.getParent();
        if (parent == null) {
            return null;
        }

        return findWheelListener(parent);
    }
}
