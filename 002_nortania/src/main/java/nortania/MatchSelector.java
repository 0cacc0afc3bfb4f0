/*
 * Delayed selection of a wrap-around match: TextFinder passes it to the confirm prompt, and
 * running it selects the match at the stored offset.
 */
package nortania;

class MatchSelector implements Runnable {
	final EditorView view;
	final int offset;
	final TextFinder finder;

	MatchSelector(TextFinder finder, EditorView view, int offset) {
		this.finder = finder;
		this.view = view;
		this.offset = offset;
	}

	public void run() {
		finder.select(view, offset);
	}
}
