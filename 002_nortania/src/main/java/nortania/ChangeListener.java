/*
 * Model change hook: it first recomputes whether the sync updater is enabled, then runs the
 * refresh callback.
 */
package nortania;

class ChangeListener implements ChangeListener2 {

	final SyncUpdater updater;
	final Refreshable2 callback;

	ChangeListener(SyncUpdater updater, Refreshable2 callback) {
		this.updater = updater;
		this.callback = callback;
	}

	@Override
	public void run() {
		updater.updateEnabled();
		callback.perform();
	}
}
