/*
 * Tests that SettingsManager's directory survives a restart. A first manager gets a history entry,
 * a project, proxy settings, window bounds and a directory layout, then saves. A second manager
 * built over the same directory must read these back and rewrite byte-equal files. A second test
 * writes a non-XML settings.xml and checks that the constructor collects that file in the error
 * set and keeps the defaults. All three AppPaths2 directories are the one temp directory, so the
 * six files land side by side.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings directory: the six files SettingsManager writes are read back equal after a restart,
 * and a malformed file is reported through the error set.
 */
class SettingsManagerTest {
	/**
	 * The files readFiles compares; each must exist after save, because readAllBytes throws on a
	 * missing file and fails the test.
	 */
	private static final String[] FILES = {
		"accelerators.xml", "notifications.xml", "history.xml", "settings.xml", "projects.xml", "ui-settings.xml"
	};

	@TempDir
	File dir;

	private Map<String, String> readFiles() throws Exception {
		final Map<String, String> result = new LinkedHashMap<>();
		for (String name : FILES) {
			// Decoded as UTF-8 so the two maps compare file contents by text, keyed in FILES
			// order.
			result.put(name, new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
		}
		return result;
	}

	@Test
	void writtenDirectoryIsReadBackEqual() throws Exception {
		final AppPaths2 paths = AppPaths2.createWithDirs(dir, dir, dir);
		// The constructor collects here the files it could not read; an empty set after a first
		// run in an empty directory shows that absent files are not errors.
		final Set errors = new HashSet();
		final SettingsManager first = new SettingsManager(errors, paths);
		assertTrue(errors.isEmpty());

		final File left = new File(dir, "left");
		final File right = new File(dir, "right");
		// The cap passed is the preference value, which is 10 by default according to the second
		// test.
		first.getHistory().addDirectoryCompareEntry(left, right, first.getPreferences().getMaxHistoryEntries());
		first.getProfiles().addProject(Project.create("web", left, right,
				first.getPreferences().getDirectoryCompare().getDefaultProfileSettings()));
		first.getPreferences().getProxySettings().setAutoDetect(false);
		first.getPreferences().getProxySettings().setHost("proxy.example");
		first.getUiSettingsStore().getBounds().getBoundsOwner("welcome").saveBounds(new Rectangle(5, 6, 700, 500), 1);
		first.getUiSettingsStore().setDirectoryLayout("tree");
		first.save();
		final Map<String, String> written = readFiles();

		final Set errors2 = new HashSet();
		final SettingsManager second = new SettingsManager(errors2, paths);
		assertTrue(errors2.isEmpty());
		// The added project is the only one, so it is also the last recently used.
		assertEquals("web", second.getProfiles().getLastRecentlyUsedProject().getName());
		assertEquals("proxy.example", second.getPreferences().getProxySettings().getHost());
		// Exactly the one directory compare entry added above must come back.
		assertEquals(1, second.getHistory().selectCompareEntries(false, true).size());
		assertEquals("tree", second.getUiSettingsStore().getDirectoryLayout());

		// Saving the reloaded state again must reproduce every byte, so a field that loading drops
		// or reorders shows up as a difference.
		second.save();
		assertEquals(written, readFiles());
	}

	@Test
	void malformedFileIsReported() throws Exception {
		final File settings = new File(dir, "settings.xml");
		// Any content the XML parser rejects works; the name must be one of the six files the
		// manager reads.
		Files.write(settings.toPath(), "not xml at all".getBytes(StandardCharsets.UTF_8));

		final Set errors = new HashSet();
		final SettingsManager manager = new SettingsManager(errors, AppPaths2.createWithDirs(dir, dir, dir));
		// Only the bad file is reported; the other five are absent and are not errors.
		assertEquals(Set.of(settings), errors);
		// the defaults stand in for the unreadable file
		assertEquals(10, manager.getPreferences().getMaxHistoryEntries());
	}
}
