/*
 * Runs runSuperProcessChanges on the editor with finished set to true, and clears it in the
 * finally block so it resets even if the call throws.
 */
package nortania;

class FlaggedRunnable extends Action3 {

	final FileMergeEditor controller;
	final boolean flag;

	FlaggedRunnable(FileMergeEditor editor, boolean flag) {
		super();
		controller = editor;
		this.flag = flag;
	}

	@Override
	public void execute() {
		controller.finished = true;
		try {
			FileMergeEditor.runSuperProcessChanges(controller, flag);
		} finally {
			controller.finished = false;
		}
	}
}
