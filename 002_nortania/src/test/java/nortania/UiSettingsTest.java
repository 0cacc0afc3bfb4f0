/*
 * Tests that window and dialog geometry kept under string ids, along with the directory layout
 * choice, survives saving the settings to ui-settings.xml and loading them again. reload plays the
 * role of a restart, and both tests begin from a load of a file that does not exist. Window bounds
 * come back scaled by the shell's DPI factor.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.common.gui.Bounds;
import com.miratra.sync.gui.WindowState;

/**
 * ui-settings.xml: window bounds and dialog sizes, kept per id, hold after a restart.
 */
class UiSettingsTest {
	@TempDir
	File dir;

	/**
	 * Saves to a file in the temporary directory and loads it back; load reports problems into the
	 * given set, which must stay empty.
	 */
	private UiSettings reload(UiSettings settings) throws Exception {
		final File file = new File(dir, "ui-settings.xml");
		settings.save(file);
		final Set errors = new HashSet();
		final UiSettings loaded = UiSettings.load(file, errors);
		assertTrue(errors.isEmpty());
		return loaded;
	}

	@Test
	void dialogSizesHoldAfterRestart() throws Exception {
		// Loading a file that does not exist yields settings with nothing stored.
		final UiSettings settings = UiSettings.load(new File(dir, "missing.xml"), new HashSet());
		final WindowState state = settings.getBounds().load("synchronize", 700);
		// A first load for an id has no stored size.
		assertNull(state.getStoredSize());
		state.setSize(640, 480, SWT.BOTTOM);
		settings.setDirectoryLayout("flat");

		final UiSettings loaded = reload(settings);
		assertEquals(new Point(640, 480), loaded.getBounds().load("synchronize", 700).getStoredSize());
		// Sizes are kept per id: "customize" was never sized, so nothing is stored for it.
		assertNull(loaded.getBounds().load("customize").getStoredSize());
		assertEquals("flat", loaded.getDirectoryLayout());
	}

	@Test
	void windowBoundsHoldAfterRestart() throws Exception {
		final UiSettings settings = UiSettings.load(new File(dir, "missing.xml"), new HashSet());
		final Bounds welcome = settings.getBounds().getBoundsOwner("welcome");
		welcome.saveBounds(new Rectangle(10, 20, 300, 200), 1);
		settings.getBounds().getBoundsOwner("main").setMaximized(true);

		final UiSettings loaded = reload(settings);
		// The maximized flag is kept per owner; "welcome" only had its bounds saved.
		assertTrue(loaded.getBounds().getBoundsOwner("main").isMaximized());
		assertFalse(loaded.getBounds().getBoundsOwner("welcome").isMaximized());

		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		try {
			// The rectangle comes back multiplied by the shell's DPI factor; with a factor of 2 it
			// would read 20, 40, 600, 400.
			final int factor = com.miratra.sync.gui.GuiUtils.getDpiFactor(shell);
			assertEquals(new Rectangle(10 * factor, 20 * factor, 300 * factor, 200 * factor),
					loaded.getBounds().getBoundsOwner("welcome").getSavedBounds(shell));
			// An id with no saved bounds gives null.
			assertNull(loaded.getBounds().getBoundsOwner("never-opened").getSavedBounds(shell));
		}
		finally {
			// Disposed in finally, so a failed assertion does not leave the shell open.
			shell.dispose();
		}
	}
}
