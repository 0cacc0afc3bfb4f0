/*
 * Line-by-line pattern search over an editor view, forward or backward from a document offset. It
 * returns the match's document offset, or -1 if there is none. Each line label is searched on its
 * own, so a match cannot span lines.
 */
package nortania;

final class TextSearcher {
	public static int findForward(final EditorView view,
							 final String text,
							 final int startOffset,
							 final boolean caseSensitive) {
		// The getLineLength result is used as the index of the line holding startOffset; -1 ends
		// the search.
		int lineIndex = view.getLineLength(startOffset);
		if (lineIndex == -1) {
			return -1;
		}

		// Column within the first line: a line starting at 40 with startOffset 45 gives 5. Later
		// lines set it to -1 so the whole line is searched.
		int fromIndex = startOffset - view.getLineOffset(lineIndex);
		final int lineCount = view.getLineCount();

		for (int i = lineIndex; i < lineCount; i++) {
			final int index = indexOfMatch(view.getLabel(i), text, fromIndex, caseSensitive, false);
			if (index >= 0) {
				return view.getLineOffset(i) + index;
			}

			fromIndex = -1;
		}

		return -1;
	}

	public static int findBackward(final EditorView view,
							  final String text,
							  final int startOffset,
							  final boolean caseSensitive) {
		int lineIndex = view.getLineLength(startOffset);
		if (lineIndex == -1) {
			return -1;
		}

		int fromIndex = startOffset - view.getLineOffset(lineIndex);
		// Walks toward the start, using lastIndexOf from the column only on the first line
		// visited.
		for (int lineIndex2 = lineIndex; lineIndex2 >= 0; lineIndex2--) {
			final int index = TextSearcher.indexOfMatch(view.getLabel(lineIndex2), text, fromIndex, caseSensitive, true);
			if (index >= 0) {
				return view.getLineOffset(lineIndex2) + index;
			}

			fromIndex = -1;
		}

		return -1;
	}

	private static int indexOfMatch(final String string, final String text, final int from, final boolean caseSensitive, final boolean reverse) {
		final String currentString = normalizeCase(string, caseSensitive);
		final String currentPattern = normalizeCase(text, caseSensitive);
		final int index;
		// A negative from selects the whole-line overloads.
		if (from >= 0) {
			index = reverse ? currentString.lastIndexOf(currentPattern, from) : currentString.indexOf(currentPattern, from);
		} else {
			index = reverse ? currentString.lastIndexOf(currentPattern) : currentString.indexOf(currentPattern);
		}
		if (index < 0) {
			return -1;
		}

		return index;
	}

	private static String normalizeCase(final String text, final boolean caseSensitive) {
		// When case is ignored, both the line and the pattern are lowercased.
		return caseSensitive ? text : text.toLowerCase();
	}
}
