/*
 * Orders FileComparison entries by getComplexity for CompareThread's queue; compareByName compares
 * complexity, not names.
 */
package nortania;

import java.util.Comparator;

final class FileItemComparator implements Comparator {
	public int compareByName(final FileComparison first, final FileComparison second) {
		return Comparisons.compareLongs(first.getComplexity(), second.getComplexity());
	}

	@Override
	public int compare(final Object firstObject, final Object secondObject) {
		return this.compareByName((FileComparison) firstObject, (FileComparison) secondObject);
	}
}
