/*
 * Creates an empty child FolderComparison at the parent's location plus the entry name, carrying
 * renamedName; its contents are filled later by compareTree, and progress is not used.
 */
package nortania;

public final class DirectoryNodeFactory implements EntryFactory {
	@Override
	public FolderComparison create(final String name, final String renamedName, final FolderComparison parent,
			final ProgressListener3 progress) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			final FolderComparison result = FolderComparison.createChild(RepositoryPath.resolve(parent.getLocation2(), name),
					parent, renamedName);

			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return result;
			}
		}
	}
}
