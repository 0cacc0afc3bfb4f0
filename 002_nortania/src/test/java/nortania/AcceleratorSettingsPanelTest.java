/*
 * Tests the panel with a registry of two actions in a File menu: Save, bound to Mod1+S, and Close,
 * unbound. A KeyStrokeMapper over a fresh KeyStrokeMapping is also built. setUp creates the
 * panel's control and calls saveMappings with the mapper. The tests then read rows of the panel's
 * table, set its accelerator field and press its buttons. loadMappings must leave an assigned
 * keystroke in the mapper. Status messages are captured by overriding setStatus.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.QSwt;

/** Edit > Customize accelerators: the panel of the dialog. Needs a display (run under xvfb-run). */
class AcceleratorSettingsPanelTest {
	private static final IdentifierValue SAVE = IdentifierValue.of("test-save");
	private static final IdentifierValue CLOSE = IdentifierValue.of("test-close");

	static Display display() {
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		return Display.getCurrent();
	}

	private Shell shell;
	private final List<String> status = new ArrayList<>();
	private AcceleratorSettingsPanel panel;
	private KeyStrokeMapper mapper;
	private Composite content;

	@BeforeEach
	void setUp() {
		shell = new Shell(display());
		final ActionRegistry registry = new ActionRegistry();
		registry.add(SAVE, "Save", "Save the file.").bindKeyStroke('S', SWT.MOD1);
		registry.add(CLOSE, "Close", "Close the window.");
		final MenuNode2 fileMenu = new MenuNode2("File");
		fileMenu.addAction(SAVE);
		fileMenu.addAction(CLOSE);
		final MenuModel menus = new MenuModel();
		menus.add(fileMenu);
		mapper = new KeyStrokeMapper(new KeyStrokeMapping(), registry);

		// A non-modal ShellProvider that always returns the test shell, lets any dialog close and
		// ignores registration.
		final ShellProvider shells = new ShellProvider() {
			public Shell getShell() {
				return shell;
			}

			public boolean isModal() {
				return false;
			}

			public boolean canClose(BaseDialog2 dialog) {
				return true;
			}

			public void register(BaseDialog2 dialog) {
			}
		};
		// Each status message, null included, is recorded so a test can check the latest one.
		panel = new AcceleratorSettingsPanel(menus, registry, shells) {
			@Override
			protected void setStatus(String text) {
				status.add(text);
			}
		};
		content = (Composite)panel.createControl(shell);
		panel.saveMappings(mapper);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * Finds the table row for an action id and fails the test when there is none.
	 */
	private AcceleratorEntry entry(IdentifierValue id) {
		for (Object row : panel.table.getRows()) {
			if (((AcceleratorEntry)row).getActionId().equals(id)) {
				return (AcceleratorEntry)row;
			}
		}
		throw new AssertionError(id.toString());
	}

	private Button button(String label) {
		for (Control child : content.getChildren()) {
			// Mnemonic ampersands are stripped first, so a label such as "&Close" matches "Close".
			if (child instanceof Button && ((Button)child).getText().replace("&", "").equals(label)) {
				return (Button)child;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	void menuActionsAreListedWithTheirShortcuts() {
		assertEquals(2, panel.table.getRowCount());
		assertEquals(AcceleratorKeys.of(SWT.MOD1, 'S'), entry(SAVE).getKeyStroke());
		assertNull(entry(CLOSE).getKeyStroke());
	}

	@Test
	void tableColumnsAreLaidOutSoTheRowsShow() {
		// After createControl, each of the three columns must have a positive width.
		for (int i = 0; i < 3; i++) {
			assertTrue(panel.table.getControl().getColumn(i).getWidth() > 0);
		}
	}

	@Test
	void takenShortcutIsReportedAndAFreeOneIsAssignedAndStored() {
		panel.table.select(entry(CLOSE));
		panel.acceleratorField.setSelectedItem(AcceleratorKeys.of(SWT.MOD1, 'S'));
		// Choosing Save's Mod1+S for Close reports the conflict by Save's menu path; a free
		// keystroke then sets the status to null.
		assertEquals("This accelerator is already used for File | Save.", status.get(status.size() - 1));

		final AcceleratorKeys free = AcceleratorKeys.of(SWT.MOD1, 'K');
		panel.acceleratorField.setSelectedItem(free);
		assertNull(status.get(status.size() - 1));

		final Button assign = button(AcceleratorSettingsPanel.getAssignLabel());
		assertTrue(assign.isEnabled());
		// Pressing Assign stores the keystroke on the Close row; loadMappings must then put it
		// into the mapper, while Save keeps its binding.
		assign.notifyListeners(SWT.Selection, new Event());
		assertEquals(free, entry(CLOSE).getKeyStroke());

		panel.loadMappings(mapper);
		assertEquals(free, mapper.getKeyStroke(CLOSE));
		assertNotNull(mapper.getKeyStroke(SAVE));
	}
}
