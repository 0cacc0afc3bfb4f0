/*
 * On every edit of the search text, refreshes the panel's listeners and schedules the delayed
 * search.
 */
package nortania;

class FindObjectListener implements SearchChangeListener {
	final FindObjectPanel owner;

	@Override
	public void onTextChanged() {
		owner.fireListeners();
		owner.searchTimer.request();
	}

	 FindObjectListener(FindObjectPanel owner)
	 {
		super();
		this.owner = owner;
	}
}
