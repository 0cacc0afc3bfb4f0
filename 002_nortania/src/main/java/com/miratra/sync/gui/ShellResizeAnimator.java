/*
 * Starts a timed resize of a shell from its current size to a target. The shell is disabled, then
 * a ShellResizeStep is scheduled on QSwt's timer and reschedules itself until its last step. That
 * step re-enables the shell and calls onAnimationEnd, an empty hook for subclasses.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class ShellResizeAnimator {
	public void resizeTo(Shell shell, Point to) {
		if (shell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (to == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		Point from = shell.getSize();
		shell.setEnabled(false);
		long startTime = System.currentTimeMillis();
		int duration = 300;
		int stepCount = 10;
		int[] steps = { 0, 1, 5, 9, stepCount };
		// 300 ms over five steps gives a 60 ms timer delay.
		int delay = duration / steps.length;
		QSwt.scheduleTimer(delay, new ShellResizeStep(this, shell, startTime, steps, from, to, delay));
	}

	protected void onAnimationEnd() {
	}
}
