/*
 * Reports find results back to SearchReplaceDialog. A miss shows an error dialog and clears the
 * dialog's finder. Reaching the document edge shows a checkbox prompt, and pressing OK runs the
 * given callback.
 */
package nortania;

class ConfirmationCallback implements FindCallback {
	final SearchReplaceDialog dialog;

	ConfirmationCallback(SearchReplaceDialog callback) {
		this.dialog = callback;
	}

	public void showNotFound() {
		BugDialogs.postErrorDialog(UiMessages.findTextTitle(), UiMessages.noOccurrencesMessage(), null, false, dialog.getContext());
		// Clearing the finder makes the next Replace build a new finder instead of replacing the
		// current selection.
		dialog.finder = null;
	}

	public void confirm(boolean direction, Runnable callback) {
		(new CheckboxDialog(UiMessages.findTextTitle(), UiMessages.continueFromStartPrompt(direction),
																		 UiMessages.noOccurrencesInScopeMessage(direction),
																		 UiMessages.findFromEdgeLabel(direction), false,
																		 null, dialog.getContext())).show(new RunnableTask2(this, callback));
	}
}
