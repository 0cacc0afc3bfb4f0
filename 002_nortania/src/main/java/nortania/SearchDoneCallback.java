/*
 * On OK of the find page, passes the page's finder to the controller and runs the first forward
 * search.
 */
package nortania;

class SearchDoneCallback extends ResultHandler {
	final SearchReplacePage page;
	final SearchController controller;

	SearchDoneCallback(SearchController controller, SearchReplacePage page) {
		this.controller = controller;
		this.page = page;
	}

	protected void onOk() {
		controller.finder = page.getFinder();
		controller.search(true);
	}
}
