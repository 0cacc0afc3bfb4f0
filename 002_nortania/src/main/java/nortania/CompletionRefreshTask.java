/*
 * Deferred follow-up to accepting a completion: if the field is still alive and its text ends in
 * '/' or '\', the popup refreshes.
 */
package nortania;

class CompletionRefreshTask implements Runnable {
	final CompletionPopup owner;

	CompletionRefreshTask(CompletionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.target.getControl().isDisposed()) {
			return;
		}
		String text = owner.target.getText();
		if (text.endsWith("/") || text.endsWith("\\")) {
			owner.refresh();
		}
	}
}
