package nortania;

final class SyncTaskAdapter extends ResultHandler {
	final Action3 task;

	SyncTaskAdapter(Action3 task) {
		this.task = task;
	}

	@Override
	protected void onOk() {
		task.onOk();
	}

	@Override
	protected void onOther() {
		task.onOther();
	}
}
