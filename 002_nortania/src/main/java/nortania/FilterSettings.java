/*
 * Holds three newline-separated pattern lists: file excludes, directory includes and directory
 * excludes. save and load store each list under its own key, and createMatcher turns all three
 * into a DefaultFilterMatcher for DirectoryCompare. CompareOptions owns one instance and
 * DirectoryFiltersPage edits the directory lists.
 */
package nortania;

public final class FilterSettings implements Storable {
	private final PatternList fileExcludes;
	private final PatternList directoryIncludes;
	private final PatternList directoryExcludes;

	public FilterSettings() {
		// Defaults exclude several build-output and version-control names; the include list starts
		// empty, which lets isFiltered accept the root.
		this.fileExcludes = new PatternList("*.class\n*.obj\n*.o\n*.pch\n*.mak\n.#*");
		this.directoryIncludes = new PatternList("");
		this.directoryExcludes = new PatternList("Debug\nRelease\nCVS\n.git\n.hg\n.svn");
	}

	public PatternList getFileExcludes() {
		return this.fileExcludes;
	}

	public PatternList getDirectoryIncludes() {
		return this.directoryIncludes;
	}

	public PatternList getDirectoryExcludes() {
		return this.directoryExcludes;
	}

	public FilterMatcher createMatcher() {
		final PatternMatcher fileExlcudeMatcher = this.fileExcludes.createMatcher();
		final PatternMatcher directoryIncludeMatcher = this.directoryIncludes.createMatcher();
		final PatternMatcher directoryExcludeMatcher = this.directoryExcludes.createMatcher();
		// The argument order follows the DefaultFilterMatcher constructor: include matcher first,
		// then file exclude, then directory exclude.
		return new DefaultFilterMatcher(this, directoryIncludeMatcher, fileExlcudeMatcher, directoryExcludeMatcher);
	}

	@Override
	public void save(final SettingsWriter writer) throws ConfigException {
		if (writer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.fileExcludes.save(writer, "fileExcludePatterns");
			this.directoryIncludes.save(writer, "directoryIncludePatterns");
			this.directoryExcludes.save(writer, "directoryExcludePatterns");
		}
	}

	@Override
	public void load(final SettingsReader reader) throws ConfigException {
		if (reader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// The third argument names a second key handed to PatternList.load; the include list
			// passes null.
			this.fileExcludes.load(reader, "fileExcludePatterns", "fileIgnorePatterns");
			this.directoryIncludes.load(reader, "directoryIncludePatterns", (String) null);
			this.directoryExcludes.load(reader, "directoryExcludePatterns", "directoryIgnorePatterns");
		}
	}
}
