/*
 * Filter tests built by FilterSettings.createMatcher from three pattern matchers. isFiltered
 * checks a path against the directory include patterns. isFileIncluded and isDirectoryIncluded
 * check the file and directory exclude patterns, and DirectoryCompare keeps an entry only when
 * those return false.
 */
package nortania;

class DefaultFilterMatcher implements FilterMatcher {
	final PatternMatcher fileExcludeMatcher;
	final PatternMatcher directoryIncludeMatcher;
	final PatternMatcher directoryExcludeMatcher;
	final FilterSettings settings;

	DefaultFilterMatcher(final FilterSettings settings, PatternMatcher directoryIncludeMatcher, final PatternMatcher fileExcludeMatcher,
			PatternMatcher directoryExcludeMatcher) {
		this.settings = settings;
		this.fileExcludeMatcher = fileExcludeMatcher;
		this.directoryIncludeMatcher = directoryIncludeMatcher;
		this.directoryExcludeMatcher = directoryExcludeMatcher;
	}

	@Override
	public boolean isFiltered(final RepositoryPath path) {
		final RepositoryPath parentPath = path.getParent();

		if (parentPath == null) {
			return !this.directoryIncludeMatcher.hasPatterns() || this.directoryIncludeMatcher.matches(RepositoryPath.ROOT, "");
		} else {
			return this.directoryIncludeMatcher.matches(parentPath, path.getName());
		}
	}

	@Override
	public boolean isFileIncluded(final RepositoryPath directory, final String fileName) {
		// True when the name matches a file exclude pattern.
		return this.fileExcludeMatcher.matches(directory, fileName);
	}

	@Override
	public boolean isDirectoryIncluded(final RepositoryPath location, final String directoryName) {
		return this.directoryExcludeMatcher.matches(location, directoryName);
	}
}
