/*
 * Tests History through its public methods alone. Each test except the last starts from an empty
 * history, adds entries with an explicit limit per call and reads them back through
 * selectCompareEntries. In these tests, (true, false) returns the entry added by addCompareEntry,
 * (false, true) returns the directory entries, and (true, true) returns both. Order is checked by
 * joining the names of the left files into one string. The save and load round trip and the
 * handling of a corrupt file both use the JUnit temporary directory.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The recent paths of history.xml: newest first, each pair once, at most the given number, kept after a restart.
 */
class HistoryTest {
	/**
	 * JUnit supplies a new directory for each test, so a history.xml written by one test is never
	 * seen by another.
	 */
	@TempDir
	File dir;

	/**
	 * A file that does not exist gives an empty history and adds nothing to the error set, so a
	 * missing file is not treated as a failure.
	 */
	private History empty() {
		final Set errors = new HashSet();
		final History history = History.load(new File(dir, "missing.xml"), errors);
		assertTrue(errors.isEmpty());
		return history;
	}

	/**
	 * Joins the left file names, so entries for "/c", "/b" and "/a" give "cba". Each element is
	 * cast to CompareEntry, so the list must hold only such entries.
	 */
	private static String lefts(List entries) {
		final StringBuilder result = new StringBuilder();
		for (Object entry : entries) {
			result.append(((CompareEntry)entry).getLeft().getName());
		}
		return result.toString();
	}

	@Test
	void newestFirstAndEachPairOnce() {
		final History history = empty();
		history.addDirectoryCompareEntry(new File("/a"), new File("/x"), 10);
		history.addDirectoryCompareEntry(new File("/b"), new File("/x"), 10);
		history.addDirectoryCompareEntry(new File("/c"), new File("/x"), 10);
		// All three pairs share the right file "/x", so the left name alone tells them apart.
		// Newest first gives "cba".
		assertEquals("cba", lefts(history.selectCompareEntries(false, true)));

		// comparing a pair again moves it to the front
		history.addDirectoryCompareEntry(new File("/a"), new File("/x"), 10);
		// The list stays three long, which shows the pair was not added twice.
		assertEquals("acb", lefts(history.selectCompareEntries(false, true)));
	}

	@Test
	void oldestEntriesDropBeyondTheLimitPerKind() {
		final History history = empty();
		// The limit here is 2. Of the four directory pairs added after it, only "d" and "c" are
		// kept.
		history.addCompareEntry(new File("/f"), new File("/g"), 2);
		for (String name : new String[] {"a", "b", "c", "d"}) {
			history.addDirectoryCompareEntry(new File("/" + name), new File("/x"), 2);
		}
		assertEquals("dc", lefts(history.selectCompareEntries(false, true)));
		// the file entry is counted separately
		assertEquals("f", lefts(history.selectCompareEntries(true, false)));
		// The directory entries come before the file entry in the combined list, although the file
		// entry was added first.
		assertEquals("dcf", lefts(history.selectCompareEntries(true, true)));
	}

	@Test
	void clearingRemovesOnlyTheListedKind() {
		final History history = empty();
		history.addCompareEntry(new File("/f"), new File("/g"), 10);
		history.addDirectoryCompareEntry(new File("/a"), new File("/x"), 10);
		// Only the directory entries are passed in, so the file entry "f" survives.
		history.removeCompareEntries(history.selectCompareEntries(false, true));
		assertEquals("f", lefts(history.selectCompareEntries(true, true)));
	}

	@Test
	void orderHoldsAfterSavingAndLoading() throws Exception {
		final History history = empty();
		history.addDirectoryCompareEntry(new File("/a"), new File("/x"), 10);
		history.addDirectoryCompareEntry(new File("/b"), new File("/x"), 10);
		history.addMergeEntry(new File("/l"), new File("/r"), new File("/m"), 10);
		final File file = new File(dir, "history.xml");
		history.save(file);

		final Set errors = new HashSet();
		final History loaded = History.load(file, errors);
		assertTrue(errors.isEmpty());
		// The newest-first order "ba" survives the file, and the merge entry is read back as well.
		assertEquals("ba", lefts(loaded.selectCompareEntries(false, true)));
		assertEquals(1, loaded.getMergeEntries().size());
	}

	@Test
	void malformedFileIsReportedAndSetAside() throws Exception {
		final File file = new File(dir, "history.xml");
		// The XML is cut off inside a tag.
		Files.write(file.toPath(), "<obj type=\"@History\" id=\"_ID_1\"><prop".getBytes(StandardCharsets.UTF_8));

		final Set errors = new HashSet();
		final History loaded = History.load(file, errors);
		// The broken file itself goes into the error set, and load still returns an empty history.
		// The file is renamed with the suffix ".corrupt" instead of being deleted.
		assertTrue(errors.contains(file));
		assertTrue(loaded.selectCompareEntries(true, true).isEmpty());
		assertFalse(file.exists());
		assertTrue(new File(dir, "history.xml.corrupt").exists());
	}
}
