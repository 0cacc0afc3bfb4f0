/*
 * Run for the "exit" socket command; shuts down the main display context.
 */
package nortania;

class ShutdownTask implements Runnable {
	final CommandSocketHandler handler;

	ShutdownTask(CommandSocketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.context.getDisplayContext().shutdown();
	}
}
