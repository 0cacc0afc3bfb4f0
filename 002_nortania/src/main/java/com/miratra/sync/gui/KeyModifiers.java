package com.miratra.sync.gui;

import org.eclipse.swt.SWT;

import nortania.Platform;

/**
 * Platform dependent modifier keys for key strokes.
 */
public final class KeyModifiers {
	/** The primary command modifier: Command on the Mac, Ctrl elsewhere. */
	public static final int PRIMARY = SWT.MOD1;
	public static final int primaryModifier = PRIMARY;

	private KeyModifiers() {
	}

	/** The modifier that goes with Ctrl for window-level commands: Command on the Mac, Alt elsewhere. */
	public static int platformModifier() {
		return Platform.isMac() ? SWT.COMMAND : SWT.ALT;
	}
}
