/*
 * A display filter that sends each vertical mouse wheel event to the control under the cursor. The
 * original event is cancelled, and a copy with cursor-relative coordinates is delivered to that
 * control's listeners. This happens only when that control differs from the event's source and
 * shares its shell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Windows specific display set-up: mouse wheel events go to the control under the mouse
 * (Windows sends them to the focus control).
 */
final class WindowsDisplaySupport implements Listener {

    private final Display display;

    private WindowsDisplaySupport(@NotNull Display display) {
        this.display = display;
    }

    public static void install(@NotNull Display display) {
        // install must run on the SWT thread, where display filters are added.
        QSwt.checkSwtThread();
        // A display filter sees every wheel event before the widget's own listeners, so it can
        // cancel the event before delivery.
        display.addFilter(SWT.MouseVerticalWheel, new WindowsDisplaySupport(display));
    }

    @Override
    public void handleEvent(Event event) {
        final Control target = display.getCursorControl();
        // Nothing changes when no control is under the cursor, the event already targets it, or
        // the source is not a Control.
        if (target == null || target == event.widget || !(event.widget instanceof Control)) {
            return;
        }
        // Redirection stays inside one shell; a wheel over another window is not moved there.
        if (target.getShell() != ((Control)event.widget).getShell()) {
            return;
        }

        event.doit = false;
        final Event redirected = new Event();
        redirected.count = event.count;
        redirected.detail = event.detail;
        redirected.stateMask = event.stateMask;
        // Event coordinates are relative to the receiving control, so the cursor's display
        // position is converted into the target's coordinates.
        final org.eclipse.swt.graphics.Point location = target.toControl(display.getCursorLocation());
        redirected.x = location.x;
        redirected.y = location.y;
        target.notifyListeners(SWT.MouseVerticalWheel, redirected);
    }
}
