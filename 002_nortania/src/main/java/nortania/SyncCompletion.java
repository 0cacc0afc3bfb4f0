/*
 * OK callback for a merge request: it reads the three files and their encodings from the request
 * and passes them on.
 */
package nortania;

import java.io.File;

class SyncCompletion extends ResultHandler {

	final SyncTaskStarter owner;

	final FileMergeEditor controller;

	final MergeRequest task;

	SyncCompletion(
		final SyncTaskStarter parent,
		final MergeRequest worker,
		final FileMergeEditor editor2
	) {
		super();
		owner = parent;
		task = worker;
		controller = editor2;
	}

	@Override
	protected void onOk() {
		final File leftFile = task.getLeftFile();
		final FileEncoding left = task.getLeftSpec();
		final File baseFile = task.getBaseFile();
		final FileEncoding base = task.getBaseSpec();
		final File rightFile = task.getRightFile();
		final FileEncoding right = task.getRightSpec();
		// With no editor, or with a request that is not reusable, the owner's container starts a
		// new merge; otherwise the current editor is reloaded. Both calls take the files in left,
		// right, base order.
		if (controller == null || !task.isReusable()) {
			owner.context.startMerge(leftFile, left, rightFile, right, baseFile, base);
		} else {
			controller.setInputs(leftFile, left, rightFile, right, baseFile, base);
		}
	}
}
