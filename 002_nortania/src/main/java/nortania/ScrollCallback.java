package nortania;

/**
 * Copies a text range from the left pane into the right pane, replacing the span recorded in its
 * ScrollRunnable.
 */
class ScrollCallback implements Runnable {
	final ScrollRunnable task;

	ScrollCallback(ScrollRunnable owner) {
		this.task = owner;
	}

	@Override
	public void run() {
		// segment holds a start and a length, so the span from to to is replaced with the copied
		// text.
		final String text = task.owner.leftPane.getTextRange(task.segment[0], task.segment[1]);
		task.owner.rightPane.replaceText(task.from, task.to - task.from, text);
	}
}
