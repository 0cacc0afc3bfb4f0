/*
 * Carries the code and message of one notice and starts UpdateAction for it in a progress dialog
 * titled with the upgrade label.
 */
package nortania;

class UpdateTask2 implements Runnable
{
	final int				code;
	final String			message;
	final UpdateListener	owner;

	UpdateTask2(UpdateListener owner, int code, String message)
	{
		this.owner = owner;

		this.code = code;
		this.message = message;
	}

	@Override
	public void run()
	{
		ProgressDialog2.start(
			new UpdateAction(this),
			owner.owner.taskRunner,
			Messages.upgradeLabel(),
			false,
			true,
			new UnconditionalRequest(owner.parent),
			owner.parent
		);
	}
}
