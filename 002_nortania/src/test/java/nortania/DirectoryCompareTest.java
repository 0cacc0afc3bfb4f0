/*
 * Builds two small directory trees under a JUnit temporary folder before each test and compares
 * them with DirectoryCompare, using default options and no-op progress and cancel. Tests look up
 * results in the FolderComparison by name. They synchronize left to right with a SyncPlan and
 * compare again, run a ComparisonRunner until its listener finishes, and open a SyncPanel to read
 * the planned action of one row. loadImages runs once before all tests and sets up the display and
 * the images the comparison states use.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WindowState;
import com.miratra.sync.gui.WindowStateSource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Comparing two directories marks each file where it is (equal, modified, left-only, right-only, in nested
 * directories, ignored names left out), and synchronizing left to right makes both sides equal.
 */
class DirectoryCompareTest {
	/**
	 * JUnit supplies a new empty directory for each test, so createTrees always starts from
	 * nothing.
	 */
	@TempDir
	File dir;
	private File left;
	private File right;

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

	@BeforeEach
	void createTrees() throws Exception {
		// Neither root is created here; write's mkdirs creates them with the first file on each
		// side.
		left = new File(dir, "left");
		right = new File(dir, "right");
		// One file per comparison state: equal, different content, left only, right only, and a
		// nested pair that differs. Main.class and .git exist only on the left, to test what the
		// default options leave out.
		write(left, "same.txt", "same\n");
		write(right, "same.txt", "same\n");
		write(left, "changed.txt", "old\n");
		write(right, "changed.txt", "new\n");
		write(left, "left-only.txt", "left\n");
		write(right, "right-only.txt", "right\n");
		write(left, "sub/nested.txt", "nested left\n");
		write(right, "sub/nested.txt", "nested right\n");
		write(left, "Main.class", "ignored by name\n");
		write(left, ".git/config", "ignored directory\n");
	}

	private static void write(File root, String path, String text) throws Exception {
		final File file = new File(root, path);
		// mkdirs also creates sub and .git on the way down; its result is not checked.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private FolderComparison compare() throws Exception {
		return DirectoryCompare.compareDirectories(left, right, new CompareOptions(), ProgressWrapper.create(ProgressListener3.NONE, CancelToken.NONE), null);
	}

	/**
	 * Linear search of the folder's direct files by name; it returns null when the name is absent,
	 * which ignoredNamesAreLeftOut relies on.
	 */
	private static FileComparison file(FolderComparison folder, String name) {
		for (Object item : folder.getItems()) {
			if (((FileComparison) item).getName().equals(name)) {
				return (FileComparison) item;
			}
		}
		return null;
	}

	/**
	 * Same search over child folders; nested directories appear here and not among the items.
	 */
	private static FolderComparison folder(FolderComparison parent, String name) {
		for (Object child : parent.getChildren()) {
			if (((FolderComparison) child).getName().equals(name)) {
				return (FolderComparison) child;
			}
		}
		return null;
	}

	@Test
	void eachFileIsMarkedWithItsState() throws Exception {
		final FolderComparison root = compare();
		assertSame(ComparisonStatus.unchanged, file(root, "same.txt").getComparisonStatus());
		assertSame(ComparisonStatus.modified, file(root, "changed.txt").getComparisonStatus());
		assertSame(ComparisonStatus.onlyLeft, file(root, "left-only.txt").getComparisonStatus());
		assertSame(ComparisonStatus.onlyRight, file(root, "right-only.txt").getComparisonStatus());
		// The nested directory is reported as a child folder whose own items carry their states.
		final FolderComparison sub = folder(root, "sub");
		assertNotNull(sub);
		assertSame(ComparisonStatus.modified, file(sub, "nested.txt").getComparisonStatus());
	}

	@Test
	void ignoredNamesAreLeftOut() throws Exception {
		final FolderComparison root = compare();
		assertNull(file(root, "Main.class"));
		assertNull(folder(root, ".git"));
		// Only same.txt, changed.txt, left-only.txt and right-only.txt remain: sub is a child
		// folder and Main.class is excluded.
		assertEquals(4, root.getItems().size());
	}

	@Test
	void synchronizingLeftToRightMakesBothSidesEqual() throws Exception {
		// The plan is built from a fresh comparison and executed with the current time; the job
		// runs to the end before the second compare reads the disk again.
		final SyncPlan plan = SyncPlan.fromTree(compare(), new ForwardPathResolver());
		plan.createJob(false, false, new SyncNotifier(), new FileLocks()).execute(System.currentTimeMillis(), ProgressListener3.NONE, CancelToken.NONE);

		final FolderComparison root = compare();
		for (Object item : root.getItems()) {
			assertSame(ComparisonStatus.unchanged, ((FileComparison) item).getComparisonStatus(), ((FileComparison) item).getName());
		}
		assertSame(ComparisonStatus.unchanged, file(folder(root, "sub"), "nested.txt").getComparisonStatus());
		// The right copy now has the left content, and the file only on the right was deleted
		// rather than copied to the left.
		assertEquals("old\n", new String(Files.readAllBytes(new File(right, "changed.txt").toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(right, "right-only.txt").exists());
	}

	@Test
	void theWindowIsToldWhenAComparisonEnds() throws Exception {
		// One-element arrays act as mutable holders that the anonymous listener can change.
		final boolean[] running = {false};
		final int[] finished = {0};
		final ComparisonListener window = new ComparisonListener() {
			@Override
			public boolean isRunning() {
				return running[0];
			}

			@Override
			public void showDemoReminder() {
				running[0] = true;
			}

			@Override
			public void finish() {
				running[0] = false;
				finished[0]++;
			}
		};
		// The handler consumer does nothing and the task returns null at once, so only the
		// runner's end-of-run handling is observed.
		final ComparisonRunner runner = new ComparisonRunner(new ProgressReporter(ProgressListener3.NONE), window, handler -> { });
		runner.accept((progress, cancelToken) -> null);
		final Display display = Display.getCurrent();
		// Pumps display events for up to 5 seconds until finish is called, sleeping 10 ms whenever
		// no event is pending.
		final long end = System.currentTimeMillis() + 5000;
		while (finished[0] == 0 && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		// finish must run exactly once and leave the listener no longer running.
		assertEquals(1, finished[0]);
		assertFalse(running[0]);
	}

	@Test
	void theSynchronizePlanFollowsTheCheckpointShown() throws Exception {
		// Setting left-only.txt an hour (3600000 ms) into the past puts it before the checkpoint.
		new File(left, "left-only.txt").setLastModified(System.currentTimeMillis() - 3600000L);
		final java.util.List items = new java.util.ArrayList();
		// collectEntries flattens the comparison tree; only file entries go to the panel.
		for (Object item : SyncPlan.collectEntries(compare(), new java.util.ArrayList())) {
			if (item instanceof FileComparison) {
				items.add(item);
			}
		}
		final Shell shell = new Shell(Display.getCurrent());
		try {
			// The window state source returns a new default WindowState for any id, so no saved
			// layout is needed.
			final SyncPanel panel = new SyncPanel(items, null, new DirectorySettings(), new WindowStateSource() {
				@Override
				public WindowState load(String id) {
					return new WindowState();
				}

				@Override
				public WindowState load(String id, int defaultWidth) {
					return new WindowState();
				}
			}, MessageDialogTest.providerFor(shell));
			panel.show(result -> { });
			// Columns 1 and 2 give the direction and action of the row whose column 3 holds the
			// file name.
			final Table table = findTable(panel.getShell());
			String plan = null;
			for (TableItem row : table.getItems()) {
				if (row.getText(3).equals("left-only.txt")) {
					plan = row.getText(1) + " " + row.getText(2);
				}
			}
			// older than the checkpoint (now) and only on the left: it was removed on the right
			assertEquals("To Left Remove", plan);
		}
		finally {
			// Disposing the shell in finally removes the panel's widgets even when the assertion
			// fails.
			shell.dispose();
		}
	}

	/**
	 * Depth-first search that returns the first Table under parent, or null when there is none.
	 */
	private static Table findTable(Composite parent) {
		for (Control child : parent.getChildren()) {
			final Table table = child instanceof Table ? (Table) child : child instanceof Composite ? findTable((Composite) child) : null;
			if (table != null) {
				return table;
			}
		}
		return null;
	}
}
