/*
 * Passes one stored string to an UpdateSettings callback when run. UpdateChecker2.showMessage uses
 * it with the message id in the version field, as a notice's action.
 */
package nortania;

class VersionCallbackTask implements Runnable {
	final UpdateSettings callback;
	final String version;
	final UpdateChecker2 owner;

	VersionCallbackTask(final UpdateChecker2 owner, final UpdateSettings callback, final String version) {
		this.owner = owner;
		this.callback = callback;
		this.version = version;
	}

	@Override
	public void run() {
		// Runs on whatever thread the notice calls it from; nothing here changes threads.
		this.callback.accept(this.version);
	}
}
