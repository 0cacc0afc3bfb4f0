/*
 * Tests the directory compare filters through PatternList, which parses newline-separated pattern
 * text, and the PatternMatcher it creates. Each match call gets the parent path below the compared
 * root and an entry name. FilterSettings bundles include and exclude lists for files and
 * directories into a FilterMatcher. The last test writes the settings to XML in memory and reads
 * them back with the same serializer.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The directory compare filters: name patterns (no slash) match the entry name, path patterns (with a slash)
 * the path below the compared root, where '*' stays within one directory.
 */
class PatternMatcherTest {
	/**
	 * Parent directory used for most entries; RepositoryPath.of takes a slash-separated path below
	 * the root.
	 */
	private static final RepositoryPath SRC = RepositoryPath.of("src");

	@Test
	void namePatternsMatchTheNameInAnyDirectory() {
		final PatternMatcher matcher = new PatternList("*.class\nDebug").createMatcher();
		assertTrue(matcher.matches(RepositoryPath.ROOT, "Foo.class"));
		assertTrue(matcher.matches(RepositoryPath.of("a/b"), "Bar.class"));
		assertTrue(matcher.matches(SRC, "Debug"));
		assertFalse(matcher.matches(SRC, "Foo.java"));
		// Name patterns match the whole name: Debug does not match Debug2.
		assertFalse(matcher.matches(SRC, "Debug2"));
	}

	@Test
	void pathPatternsMatchThePathBelowTheRoot() {
		// One relative and one slash-led pattern; both are anchored at the compared root, as the
		// checks below show.
		final PatternMatcher matcher = new PatternList("src/gen\n/lib/*/tmp").createMatcher();
		assertTrue(matcher.matches(SRC, "gen"));
		// A path pattern matches only from the root, so src/gen nested under other does not count.
		assertFalse(matcher.matches(RepositoryPath.of("other/src"), "gen"));
		assertFalse(matcher.matches(RepositoryPath.ROOT, "gen"));
		assertTrue(matcher.matches(RepositoryPath.of("lib/x"), "tmp"));
		// '*' does not cross a slash in a path pattern
		assertFalse(matcher.matches(RepositoryPath.of("lib/x/y"), "tmp"));
	}

	@Test
	void blankLinesAreNoPatterns() {
		// Whitespace-only and empty lines yield no pattern, so the matcher has none and matches
		// nothing.
		final PatternList list = new PatternList(" \n\n  ");
		assertEquals(0, list.getPatterns().size());
		assertFalse(list.createMatcher().hasPatterns());
		assertFalse(list.createMatcher().matches(SRC, "anything"));

		list.setPatterns(Arrays.asList("a", "b"));
		// setPatterns joins the list with "\n", and getPatterns splits it back to the same list.
		assertEquals("a\nb", list.getText());
		assertEquals(Arrays.asList("a", "b"), list.getPatterns());
	}

	@Test
	void filterSettingsIncludeAndExcludeDirectoriesAndFiles() {
		final FilterSettings settings = new FilterSettings();
		FilterMatcher filter = settings.createMatcher();
		// no include patterns: the whole tree is taken from the root
		assertTrue(filter.isFiltered(RepositoryPath.ROOT));
		// the default exclude lists match class files and .git
		assertTrue(filter.isFileIncluded(SRC, "Foo.class"));
		// Under the default lists isFileIncluded is true for the class file and false for
		// Foo.java.
		assertFalse(filter.isFileIncluded(SRC, "Foo.java"));
		assertTrue(filter.isDirectoryIncluded(RepositoryPath.ROOT, ".git"));
		assertFalse(filter.isDirectoryIncluded(RepositoryPath.ROOT, "src"));

		// With a directory include set, only paths the include names count as filtered: src yes,
		// the root and lib no.
		settings.getDirectoryIncludes().setText("src");
		filter = settings.createMatcher();
		assertFalse(filter.isFiltered(RepositoryPath.ROOT));
		assertTrue(filter.isFiltered(SRC));
		assertFalse(filter.isFiltered(RepositoryPath.of("lib")));
	}

	@Test
	void patternsSurviveSavingAndLoading() throws Exception {
		final FilterSettings settings = new FilterSettings();
		settings.getFileExcludes().setText("*.tmp\n*.bak");
		settings.getDirectoryIncludes().setText("src");

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Serializes under the element name Filter into a byte buffer and deserializes it back, so
		// no file is involved.
		XmlSerializer.writeStream(XmlSerializer.serialize(settings, "Filter", Profiles.createSerializer()), out, "UTF-8");
		final FilterSettings loaded = (FilterSettings)XmlSerializer.deserialize(
				XmlSerializer.readStream(new ByteArrayInputStream(out.toByteArray())), Profiles.createSerializer(),
				DefaultErrorListener.getInstance());

		assertEquals("*.tmp\n*.bak", loaded.getFileExcludes().getText());
		assertEquals("src", loaded.getDirectoryIncludes().getText());
		// The directory excludes were left untouched and must come back with their default text.
		assertEquals(settings.getDirectoryExcludes().getText(), loaded.getDirectoryExcludes().getText());
	}
}
