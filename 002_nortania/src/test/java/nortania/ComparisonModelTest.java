/*
 * Compares two small directory trees on disk and feeds the result into a ComparisonModel. It then
 * checks the listed entries and the ChangeModel's list of changes under the default view options.
 * It checks them again after turning off unchanged files, left-only files and the recursive view.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The view options of a directory compare window choose the file entries shown and the changes the preview steps
 * through.
 */
class ComparisonModelTest {
	@TempDir
	File dir;

	@BeforeAll
	static void loadImages() {
		// the comparison states carry their icons
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		if (Images.getFiles() == null) {
			Images.loadImages();
		}
	}

	/**
	 * Files go under dir/left or dir/right; parent folders are made for nested paths.
	 */
	private void write(String side, String path, String text) throws Exception {
		final File file = new File(new File(dir, side), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static List names(List entries) {
		final List result = new ArrayList();
		for (Object entry : entries) {
			result.add(((FileComparison) entry).getName());
		}
		return result;
	}

	@Test
	void viewOptionsChooseTheEntriesShownAndTheChangesToStepThrough() throws Exception {
		write("left", "same.txt", "same\n");
		write("right", "same.txt", "same\n");
		write("left", "changed.txt", "old\n");
		write("right", "changed.txt", "new\n");
		write("left", "left-only.txt", "left\n");
		write("right", "right-only.txt", "right\n");
		write("left", "sub/nested.txt", "nested left\n");
		write("right", "sub/nested.txt", "nested right\n");
		// Five names on disk: an unchanged file, a changed one, one file on each side only, and a
		// changed file one folder down.
		final FolderComparison root = DirectoryCompare.compareDirectories(new File(dir, "left"), new File(dir, "right"), new CompareOptions(),
				ProgressWrapper.create(ProgressListener3.NONE, CancelToken.NONE), null);

		final DirectorySettings options = new DirectorySettings();
		final ChangeModel changes = new ChangeModel();
		final ComparisonModel model = new ComparisonModel(new CompareTree(options), changes);
		model.setInput(root, true, true);
		// Compared as sets, since the entry order is not checked; the nested file is listed while
		// the view is recursive.
		assertEquals(new HashSet(Arrays.asList("same.txt", "changed.txt", "left-only.txt", "right-only.txt", "nested.txt")), new HashSet(names(model.getEntries())));
		// Only changed files are changes to step through, in this order.
		assertEquals(Arrays.asList("changed.txt", "nested.txt"), names(changes.getChanges()));

		options.setShowUnchangedFiles(false);
		options.setShowLeftOnlyFiles(false);
		options.setRecursiveView(false);
		// The settings are shared with the CompareTree and changed in place; setDirty makes the
		// model rebuild from them before the next read.
		model.setDirty(true);
		// What remains is changed.txt and right-only.txt; the unchanged file, the left-only file
		// and the nested file are hidden.
		assertEquals(new HashSet(Arrays.asList("changed.txt", "right-only.txt")), new HashSet(names(model.getEntries())));
		assertEquals(Arrays.asList("changed.txt"), names(changes.getChanges()));
	}
}
