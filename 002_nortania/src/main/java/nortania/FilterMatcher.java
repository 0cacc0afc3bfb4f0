/*
 * Path and name tests that DirectoryCompare uses to choose which folders, files and subdirectories
 * enter a comparison.
 */
package nortania;

public interface FilterMatcher {
	boolean isFiltered(final RepositoryPath location);

	boolean isFileIncluded(final RepositoryPath location, final String fileName);

	boolean isDirectoryIncluded(final RepositoryPath location, final String directoryName);
}
