package nortania;

/**
 * Menu action that runs the Runnable it was given when chosen.
 */
class RunnableAction extends ActionBase {
	final Runnable action;
	final ViewMenuItem owner;

	RunnableAction(ViewMenuItem owner, String title, Runnable action) {
		super(title);
		this.owner = owner;
		this.action = action;
	}

	@Override
	protected void run() {
		action.run();
	}
}
