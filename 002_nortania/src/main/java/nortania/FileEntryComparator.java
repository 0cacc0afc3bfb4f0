/*
 * Orders completion entries by the hidden flag first, with that comparison negated, then by the
 * directory flag, then by name in natural case-insensitive order. Only FileEntry objects can be
 * compared; anything else fails the cast.
 */
package nortania;

import java.util.Comparator;

class FileEntryComparator implements Comparator {
	final FileCompletionProvider owner;

	FileEntryComparator(FileCompletionProvider owner) {
		this.owner = owner;
	}

	public int compareEntries(FileEntry left, FileEntry right) {
		if (left.hidden != right.hidden) {
			return -Comparisons.compareBooleans(left.hidden, right.hidden);
		}
		if (left.directory != right.directory) {
			return Comparisons.compareBooleans(left.directory, right.directory);
		}
		return Comparisons.compareNaturalIgnoreCase(left.name, right.name);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareEntries((FileEntry) obj1, (FileEntry) obj2);
	}
}
