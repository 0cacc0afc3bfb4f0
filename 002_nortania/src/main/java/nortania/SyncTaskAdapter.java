/*
 * Maps a dialog result onto the task: OK executes it, any other result cancels it.
 */
package nortania;

final class SyncTaskAdapter extends ResultHandler {
	final Action3 task;

	SyncTaskAdapter(Action3 task) {
		this.task = task;
	}

	@Override
	protected void onOk() {
		task.execute();
	}

	@Override
	protected void onOther() {
		task.cancel();
	}
}
