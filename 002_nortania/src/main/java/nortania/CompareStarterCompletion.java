package nortania;

import java.io.File;

/**
 * Opens the files chosen in File > New File Compare: in the current window if it
 * is to be reused, else in a new one.
 */
class CompareStarterCompletion extends ResultHandler {

	final ViewUpdateTask owner;

	final CompareStarter task;

	final FileCompareView controller;

	CompareStarterCompletion(
		final ViewUpdateTask parent,
		final CompareStarter worker,
		final FileCompareView editor
	) {
		super();
		owner = parent;
		task = worker;
		controller = editor;
	}

	@Override
	protected void onOk() {
		final File leftFile = task.getLeftFile();
		final FileEncoding left = task.getLeftSpec();
		final File rightFile = task.getRightFile();
		final FileEncoding right = task.getRightSpec();
		if (controller == null || !task.isReusable()) {
			owner.context.startComparison(leftFile, left, rightFile, right, owner.options, Runnables.NO_OP);
		} else {
			controller.compareFiles(leftFile, left, rightFile, right, Runnables.NO_OP, Runnables.NO_OP);
		}
	}
}
