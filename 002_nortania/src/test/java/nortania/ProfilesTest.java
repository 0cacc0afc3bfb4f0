/*
 * Tests Profiles, the list of compare projects kept in projects.xml. Projects are created with
 * Project.create from a name, a left and a right directory and settings, then added, looked up,
 * removed and saved. Loading again from the file must give back the projects, the last used one
 * and nested settings. A file that is missing or has the wrong content yields an empty list, and
 * load reports a malformed file through the error set it is given.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The profiles of projects.xml: named profiles are remembered as last used, the same directories give the
 * same profile, and everything holds after a restart.
 */
class ProfilesTest {
	@TempDir
	File dir;

	/**
	 * Loading a file that does not exist gives an empty Profiles; the error set is thrown away.
	 */
	private Profiles empty() {
		return Profiles.load(new File(dir, "missing.xml"), new HashSet());
	}

	@Test
	void onlyNamedProfilesAreRememberedAsLastUsed() {
		final Profiles profiles = empty();
		final Project unnamed = Project.create(null, dir, dir, new ProfileSettings());
		profiles.addProject(unnamed);
		// An unnamed project is added but not remembered as last used.
		assertNull(profiles.getLastRecentlyUsedProject());

		final Project named = Project.create("web", new File(dir, "a"), new File(dir, "b"), new ProfileSettings());
		profiles.addProject(named);
		assertSame(named, profiles.getLastRecentlyUsedProject());
		assertSame(named, profiles.findProjectByName("web"));
		assertNull(profiles.findProjectByName("other"));

		profiles.removeProject(named);
		// Removing the only named project clears the last used project.
		assertNull(profiles.getLastRecentlyUsedProject());
	}

	@Test
	void sameDirectoriesGiveTheSameProfile() {
		final Profiles profiles = empty();
		final File left = new File(dir, "left");
		final File right = new File(dir, "right");
		final ProfileSettings defaults = new ProfileSettings();
		final Project existing = Project.create("p", left, right, defaults);
		profiles.addProject(existing);

		assertSame(existing, profiles.getOrCreateProject(left, right, defaults));
		// Left and right are matched in order: swapping them creates a different project.
		final Project created = profiles.getOrCreateProject(right, left, defaults);
		assertNotSame(existing, created);
		// a new profile gets its own copy of the default settings
		assertNotSame(defaults, created.getSettings());
		// Only the first project is in the list, so getOrCreateProject does not add the one it
		// creates.
		assertEquals(1, profiles.getProjects().size());
	}

	@Test
	void profilesHoldAfterSavingAndLoading() throws Exception {
		final Profiles profiles = empty();
		profiles.addProject(Project.create("first", new File(dir, "a"), new File(dir, "b"), new ProfileSettings()));
		final Project second = Project.create("second", new File(dir, "c"), new File(dir, "d"), new ProfileSettings());
		// A nested setting is changed so the round trip below checks more than names and
		// directories.
		second.getSettings().getCompareSettings().getFilter().getFileExcludes().setText("*.log");
		profiles.addProject(second);
		final File file = new File(dir, "projects.xml");
		profiles.save(file);

		final Set errors = new HashSet();
		final Profiles loaded = Profiles.load(file, errors);
		assertTrue(errors.isEmpty());
		assertEquals(2, loaded.getProjects().size());
		final Project loadedSecond = loaded.findProjectByName("second");
		// The project added last is the last used one after loading as well.
		assertSame(loadedSecond, loaded.getLastRecentlyUsedProject());
		// Compared as absolute files so the check holds however the path was written to the file.
		assertEquals(new File(dir, "c").getAbsoluteFile(), loadedSecond.getLeft().getAbsoluteFile());
		assertEquals("*.log", loadedSecond.getSettings().getCompareSettings().getFilter().getFileExcludes().getText());
	}

	@Test
	void malformedFileIsReported() throws Exception {
		final File file = new File(dir, "projects.xml");
		// A well-formed XML document with an unknown root element.
		Files.write(file.toPath(), "<unknown/>".getBytes(StandardCharsets.UTF_8));
		final Set errors = new HashSet();
		final Profiles loaded = Profiles.load(file, errors);
		assertTrue(errors.contains(file));
		// The file is named in the error set and the load still returns, with no projects.
		assertTrue(loaded.getProjects().isEmpty());
	}
}
