package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Two files that differ in several places, opened the way the program opens them
 * (AppContainer.startComparison), show side by side with each difference marked where it is.
 */
class FileCompareViewTest {
	@TempDir
	File dir;

	@Test
	void twoFilesOpenSideBySideWithTheirDifferencesMarked() throws Exception {
		AppPaths.setInfo("NortaNia", "NortaNia", "app@vendor.example", "sales@vendor.example", "vendor", "vendor");
		final Display display = Display.getCurrent() != null ? Display.getCurrent() : QSwt.createDisplay("NortaNiaTest", null);
		if (Images.getFiles() == null) {
			Images.loadImages();
		}
		final File settingsDir = new File(dir, "settings");
		settingsDir.mkdirs();
		final File left = write("left.txt", "one\ntwo\nthree\nfour\nfive\n");
		final File right = write("right.txt", "one\nTWO\nthree\nfive\nsix\n");

		final AppPaths2 paths = AppPaths2.createWithDirs(settingsDir, settingsDir, dir);
		final SettingsManager settings = new SettingsManager(new HashSet<>(), paths);
		final Preferences preferences = settings.getSettingsStore();
		preferences.getUpdateCheck().setMode(UpdateMode.DISABLED);
		final ReportSource executor = new ReportSource();
		final UpdateSchedule licenseChecker = new UpdateScheduleImpl(paths.getAppRoot(), AppFactory.getInstance(), new AssertionLogger());
		licenseChecker.setLicenseDirectory(settingsDir);
		licenseChecker.checkLicense(preferences.getListSettings(), false);
		final LicenseTexts2 texts = new LicenseTexts2Impl(true);
		final LicenseUpdater licenseStore = new LicenseUpdater("http://127.0.0.1:9/license", licenseChecker, preferences.getListSettings(), preferences.getProxySettings(), executor,
		                                                       preferences.getProxyPassword(), new ScheduleView(licenseChecker), AppFactory.getInstance(), texts);
		final AppContainer app = new AppContainer(paths, licenseChecker, licenseStore, texts, settings, NotificationCenterImpl.create(settings.getNotificationStore()), display, executor);

		app.startComparison(left, FileEncoding.auto(), right, FileEncoding.auto(), null, Runnables.NO_OP);

		// the compare view registers its panes with the application's text view settings
		final List panes = ((ProjectSession) app.getViewer()).listeners;
		assertEquals(1, panes.size());
		final SyncContext view = (SyncContext) panes.get(0);
		waitForStatus(display, view, "1 changed, 1 added, 1 removed");
		assertEquals("two", view.getLeftText().getLabel(1));
		assertEquals("TWO", view.getRightText().getLabel(1));

		// each block: its status, then its rows on the left and on the right
		final List<String> blocks = new ArrayList<>();
		for (Iterator it = view.session.getLeftBuffer().iterator(); it.hasNext(); ) {
			final MirroredBlock block = (MirroredBlock) it.next();
			final RowIndex leftRows = view.leftEditor.getRowIndex();
			final RowIndex rightRows = view.rightEditor.getRowIndex();
			blocks.add(block.getColor() + " " + leftRows.getStartRow(block) + "-" + leftRows.getEndRow(block)
			           + " " + rightRows.getStartRow(block.getPeer()) + "-" + rightRows.getEndRow(block.getPeer()));
		}
		assertEquals(List.of("l= 0-1 0-1", "l~ 1-2 1-2", "l= 2-3 2-3", "l+ 3-4 3-3", "l= 4-5 3-4", "l- 5-5 4-5", "l= 5-6 5-6"), blocks);

		// next difference goes from the changed line to the line only the left file has
		view.leftEditor.setCaretOffset(0);
		view.moveBy(true);
		assertEquals(1, view.leftEditor.getCaretLine());
		view.moveBy(true);
		assertEquals(3, view.leftEditor.getCaretLine());

		// back on the changed line, taking the left side makes both lines equal
		view.moveBy(false);
		assertEquals(1, view.leftEditor.getCaretLine());
		assertTrue(view.isFilterSet(true));
		view.setFilter(true);
		assertEquals("two", view.getRightText().getLabel(1));
		waitForStatus(display, view, "0 changed, 1 added, 1 removed");

		// typing a new line into a pane marks it once the compare is redone, with no error
		view.rightEditor.getTextWidget().replaceTextRange(0, 0, "zero\n");
		waitForStatus(display, view, "0 changed, 2 added, 1 removed");
		assertEquals("zero", view.getRightText().getLabel(0));

		// closing the last window would end the application and dispose the display the other tests use
		final Shell keeper = new Shell(display);
		keeper.open();
		for (Shell shell : display.getShells()) {
			if (shell != keeper) {
				shell.dispose();
			}
		}
		keeper.dispose();
		assertFalse(display.isDisposed());
	}

	private static void waitForStatus(Display display, SyncContext view, String status) throws InterruptedException {
		final long end = System.currentTimeMillis() + 10000;
		while (!status.equals(view.statusUpdater.getText()) && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		assertEquals(status, view.statusUpdater.getText());
	}

	private File write(String name, String text) throws Exception {
		final File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
