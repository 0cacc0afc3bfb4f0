/*
 * One tick of a shell slide. It maps elapsed time to an index in steps, moves the shell to from
 * plus that step's tenths of the distance, and reschedules itself until the final index, then
 * calls onAnimationEnd.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

import nortania.RangeUtils;

class ShellSlideStep implements Runnable {
	final Shell shell;
	final long startTime;
	final int[] steps;
	final Point from;
	final Point to;
	final int delay;
	final ShellSlideAnimator owner;

	ShellSlideStep(ShellSlideAnimator owner, Shell shell, long startTime, int[] steps, Point from, Point to, int delay) {
		this.owner = owner;
		this.shell = shell;
		this.startTime = startTime;
		this.steps = steps;
		this.from = from;
		this.to = to;
		this.delay = delay;
	}

	@Override
	public void run() {
		// A disposed shell still ends the animation through onAnimationEnd, so the hook runs once
		// per animation either way.
		if (shell.isDisposed()) {
			owner.onAnimationEnd();
			return;
		}
		long millis = System.currentTimeMillis() - startTime;
		// Example: 250 ms elapsed gives 250*5/300 = 4, the last index, so step 10. For x from 100
		// to 300 that gives 100 + 200*10/10 = 300, the exact target.
		int timeDelta = (int) (millis * steps.length / 300L);
		int stepIndex = RangeUtils.clamp(0, timeDelta, steps.length - 1);
		int maxStep = steps[stepIndex];

		int x = from.x + (to.x - from.x) * maxStep / 10;
		int y = from.y + (to.y - from.y) * maxStep / 10;
		Point location = shell.getLocation();
		if (location.x != x || location.y != y)
			shell.setLocation(x, y);

		if (stepIndex + 1 < steps.length) {
			QSwt.scheduleTimer(delay, this);
			return;
		}
		owner.onAnimationEnd();
	}
}
