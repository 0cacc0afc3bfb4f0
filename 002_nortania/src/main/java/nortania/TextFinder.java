/*
 * Finds the next occurrence of a non-empty pattern in an editor view and selects it. If the search
 * from the selection misses, it looks for a match from the document edge. That match is selected
 * only after confirm is accepted; if there is no such match, showNotFound is called. fromStart
 * affects only the first search.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

public final class TextFinder {
	private final String text;
	private final boolean caseSensitive;
	private final boolean backward;
	private boolean fromStart;

	public TextFinder(final String text, final boolean caseSensitive, final boolean backward, final boolean fromStart) {
		Assertions.check(text.length() > 0);

		this.text = text;
		this.caseSensitive = caseSensitive;
		this.backward = backward;
		this.fromStart = fromStart;
	}

	public void find(final EditorView view, final boolean forward, final FindCallback callback) {
		final int charCount = view.getCharCount();
		final int confirmVisited;
		final int startIndex;
		final int visitIndex;
		// Searches backward when the forward argument equals the backward setting. So forward
		// false on a backward finder searches forward.
		if (forward == this.backward) {
			confirmVisited = charCount - 1;
			final int fromIndex;
			if (fromStart) {
				fromStart = false;
				fromIndex = charCount;
				visitIndex = charCount + 1;
			} else {
				final Point caretLocation = view.getCaretLocation();
				final int minLocation = Math.min(caretLocation.x, caretLocation.y);
				// Starting one before the selection start skips the match already selected: a
				// selection of 10 to 15 searches from 9.
				fromIndex = minLocation - 1;
				visitIndex = minLocation + 1;
			}
			startIndex = TextSearcher.findBackward(view, text, fromIndex, caseSensitive);
		} else {
			visitIndex = 0;
			int fromIndex;
			if (fromStart) {
				fromStart = false;
				fromIndex = 0;
				confirmVisited = -1;
			} else {
				final Point caretLocation = view.getCaretLocation();
				// A forward search starts at the selection end, past the current match.
				fromIndex = Math.max(caretLocation.x, caretLocation.y);
				confirmVisited = Math.min(caretLocation.x, caretLocation.y) - 1;
			}
			startIndex = TextSearcher.findForward(view, text, fromIndex, caseSensitive);
		}

		if (startIndex >= 0) {
			// something found, select it
			select(view, startIndex);
			return;
		}

		// request confirmation of reaching beginning/end of document
		final int visitedIndex;
		// The wrap-around candidate is the last match in the document for a backward search and
		// the first match for a forward one.
		if (forward == this.backward) {
			visitedIndex = TextSearcher.findBackward(view, text, charCount, caseSensitive);
		} else {
			visitedIndex = TextSearcher.findForward(view, text, 0, caseSensitive);
		}
		// The candidate is offered only if RangeUtils.isBetween accepts it against the visitIndex
		// and confirmVisited values set above.
		if (!RangeUtils.isBetween(visitIndex, visitedIndex, confirmVisited)) {
			callback.showNotFound();
			return;
		}

		// found outside limits, request confirmation
		callback.confirm(/*wraps around backward: */forward ^ this.backward, new MatchSelector(this, view, visitedIndex));
	}

	void select(EditorView view, int offset) {
		view.setSelection(offset, offset + text.length());
	}
}
