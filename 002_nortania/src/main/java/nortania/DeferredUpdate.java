/*
 * Runnable that re-runs refreshList on the panel it was given.
 */
package nortania;

class DeferredUpdate implements Runnable {
	final ChangeListPanel panel;

	DeferredUpdate( final ChangeListPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.refreshList();
	}

}
