/*
 * Refresh callback that, when performed, makes the merge editor recompute its title.
 */
package nortania;

class ControllerTrigger implements Refreshable2 {

	final FileMergeEditor controller;

	ControllerTrigger(FileMergeEditor editor) {
		controller = editor;
	}

	@Override
	public void perform() {
		controller.refreshTitle();
	}
}
