/*
 * Runnable that calls owner.checker.fetchUpdate with the static alwaysUpgradeToLatest flag, the
 * task's install options, the listener, owner.license and null.
 */
package nortania;

class ProgressRunnable implements Runnable
{
	final UpdateSettings task;

	final ProxyCredentials listener;

	final UpdateChecker owner;

	ProgressRunnable(UpdateChecker owner, UpdateSettings task,
		ProxyCredentials listener) {
		this.owner = owner;
		this.task = task;
		this.listener = listener;
	}

	public void run()
	{
		owner.checker.fetchUpdate(UpdateChecker.alwaysUpgradeToLatest, task.getInstallOptions(), listener, owner.license, null);
	}
}
