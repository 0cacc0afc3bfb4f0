package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.ActionBase;

/**
 * Binds actions to key strokes typed in a control: a matching key press performs the enabled action.
 */
public final class KeyBindings {
	private KeyBindings() {
	}

	/** Performs the action when the given key stroke is pressed in the control. */
	public static void register(@NotNull ActionBase action, @NotNull AcceleratorKeys keyStroke, @NotNull Control control) {
		control.addListener(SWT.KeyDown, new KeyActionListener(action, keyStroke));
	}

	/** Performs the action when its current key stroke (see ActionBase.getKeystroke()) is pressed in the control. */
	public static void bind(@NotNull ActionBase action, @NotNull Control control) {
		control.addListener(SWT.KeyDown, new KeyActionListener(action, null));
	}

	private static final class KeyActionListener implements Listener {
		private final ActionBase action;
		private final AcceleratorKeys keyStroke;

		KeyActionListener(@NotNull ActionBase action, @Nullable AcceleratorKeys keyStroke) {
			this.action = action;
			this.keyStroke = keyStroke;
		}

		@Override
		public void handleEvent(Event event) {
			final AcceleratorKeys stroke = keyStroke != null ? keyStroke : action.getKeystroke();
			if (stroke == null || !event.doit || !stroke.matches(event.stateMask, event.keyCode)) {
				return;
			}
			event.doit = false;
			if (action.isEnabled()) {
				action.perform(event.widget);
			}
		}
	}
}
