/*
 * Creates the node for one file in a folder comparison and compares its two sides immediately with
 * the comparator given at construction. DirectoryCompare builds one per run, around the comparator
 * that chooseComparator picks, and calls create for each file name found on either side.
 */
package nortania;

import java.io.IOException;

public final class CachingItemFactory implements EntryFactory {
	private final FileComparator2 comparator;

	public CachingItemFactory(final FileComparator2 comparator) {
		if (comparator == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.comparator = comparator;
		}
	}

	@Override
	public FileComparison create(final String name, final String renamedName, final FolderComparison parent,
			final ProgressListener3 progress) throws IOException {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			// The node's path is the parent's location plus the entry name; renamedName is passed
			// through unchanged and is null unless the two sides spell the name differently.
			final FileComparison result = new FileComparison(parent,
					RepositoryPath.resolve(parent.getLocation2(), name), renamedName);
			// Comparison runs eagerly, so any IOException from reading either file propagates to
			// the caller, where addEntry reports it and drops the entry.
			result.compare(progress, this.comparator);

			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return result;
			}
		}
	}
}
