/*
 * A Runnable base that runs its body only while the linked license dialog controller does not yet
 * report ready.
 */
package nortania;

abstract class GuardedTask implements Runnable {
	final LicenseDialogBase task;

	GuardedTask(final LicenseDialogBase task) {
		this.task = task;
	}

	protected abstract void execute();

	/**
	 * Final, so subclasses can't bypass the readiness check; they put their work in execute.
	 */
	@Override
	public final void run() {
		if (this.task.isReady()) {
			return;
		}
		this.execute();
	}
}
