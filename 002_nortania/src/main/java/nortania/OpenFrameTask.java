/*
 * Turns the socket's parameter lines into CommandLineOptions and passes them through
 * ApplicationContext to dispatchRequest. As a result, "open-frame" can start a comparison, sync or
 * merge, not only a window.
 */
package nortania;

import java.util.List;

class OpenFrameTask implements Runnable {
	final List params;
	final CommandSocketHandler handler;

	OpenFrameTask(CommandSocketHandler handler, List params) {
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void run() {
		this.handler.context.openSession(new CommandLineOptions(this.params));
	}
}
