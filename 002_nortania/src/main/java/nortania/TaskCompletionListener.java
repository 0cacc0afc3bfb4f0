/*
 * Cancels the callback on any result code, whatever its value.
 */
package nortania;

class TaskCompletionListener implements ResultCallback {
	final Action3 callback;
	final FileChecker owner;

	TaskCompletionListener(FileChecker owner, Action3 callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(int result) {
		callback.cancel();
	}
}
