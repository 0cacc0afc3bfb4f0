/*
 * Runnable given to startComparison that, when run, saves window bounds and clears the profiles'
 * last-used project.
 */
package nortania;

class CompareCompletion implements Runnable {
	final MainWindow listener;
	final AppContainer callback;
	final ComparePanel2 panel;

	CompareCompletion( final ComparePanel2 panel, final MainWindow listener, final AppContainer callback ) {
		this.panel = panel;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.listener.saveBounds();
		this.callback.getSessionContext().getProfiles().setLastRecentlyUsedProject( null );
	}

}
