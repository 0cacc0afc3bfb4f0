/*
 * Find-next or find-previous action, enabled only while the pane shows an editor.
 */
package nortania;

class DirectionalSearchAction extends ActionBase {
	final boolean forward;
	final SearchController controller;

	DirectionalSearchAction(SearchController controller, boolean direction) {
		this.controller = controller;
		this.forward = direction;
	}

	protected boolean isEnabledAllowed() {
		return super.isEnabledAllowed() && controller.pane.getEditor() != null;
	}

	protected void run() {
		// If no earlier search has produced a finder, run opens the find dialog instead of
		// searching.
		if (controller.finder == null) {
			controller.run();
		} else {
			controller.search(forward);
		}
	}
}
