/*
 * Result handler that runs the stored runnable when the user confirms with OK.
 */
package nortania;

class RunnableTask2 extends ResultHandler {
	final Runnable runnable;
	final ConfirmationCallback callback;

	RunnableTask2(ConfirmationCallback callback, Runnable hint) {
		this.callback = callback;
		this.runnable = hint;
	}

	protected void onOk() {
		runnable.run();
	}
}
