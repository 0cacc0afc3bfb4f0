/*
 * Tests KeyBindings on a single-line Text, sending key presses as KeyDown events whose doit flag
 * shows whether a binding took the key. One test registers an action with a fixed keystroke. The
 * other binds the action so that the binding follows whatever keystroke the action has at the
 * time.
 */
package com.miratra.sync.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import nortania.ActionBase;

/** Needs a display (run under xvfb-run). */
class KeyBindingsTest {

	static Display display() {
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		return Display.getCurrent();
	}

	static final class CountingAction extends ActionBase {
		int runs;

		@Override
		protected void run() {
			runs++;
		}
	}

	private Shell shell;
	private Text text;

	@BeforeEach
	void setUp() {
		shell = new Shell(display());
		text = new Text(shell, SWT.SINGLE);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * The event is returned after dispatch, so its doit flag can be checked: false means a
	 * listener consumed the key.
	 */
	private Event press(int stateMask, int keyCode) {
		final Event event = new Event();
		event.stateMask = stateMask;
		event.keyCode = keyCode;
		event.doit = true;
		text.notifyListeners(SWT.KeyDown, event);
		return event;
	}

	@Test
	void keyPressRunsTheRegisteredActionOnlyWhenEnabled() {
		final CountingAction action = new CountingAction();
		KeyBindings.register(action, AcceleratorKeys.of(SWT.CTRL, 'A'), text);

		assertTrue(press(SWT.CTRL | SWT.SHIFT, 'a').doit);
		assertTrue(press(0, 'a').doit);
		assertEquals(0, action.runs);

		// Only Ctrl alone with the lower-case letter runs the action and consumes the event.
		assertFalse(press(SWT.CTRL, 'a').doit);
		assertEquals(1, action.runs);

		action.setEnabledFlag(false);
		// A disabled action does not run, yet the key is still consumed.
		assertFalse(press(SWT.CTRL, 'a').doit);
		assertEquals(1, action.runs);
	}

	@Test
	void boundActionFollowsItsCurrentKeyStroke() {
		final CountingAction action = new CountingAction();
		KeyBindings.bind(action, text);
		// Before the action has a keystroke, Delete does nothing.
		press(0, SWT.DEL);
		assertEquals(0, action.runs);

		action.setKeystroke(AcceleratorKeys.of(0, SWT.DEL));
		press(0, SWT.DEL);
		assertEquals(1, action.runs);

		action.setKeystroke(AcceleratorKeys.of(0, SWT.F2));
		// After rebinding to F2, Delete no longer runs the action and F2 does, giving 2 runs in
		// total.
		press(0, SWT.DEL);
		press(0, SWT.F2);
		assertEquals(2, action.runs);
	}
}
