/*
 * Exercises DockTabFolder with synthetic mouse events on a 400x300 folder inside a fresh shell per
 * test. The anonymous subclass records each control passed to onItemRemoved in removed, so tests
 * can tell which content left the folder. click builds a left-button event and delivers it
 * straight to the folder's listeners. Tests aim clicks using the tab bounds and hit areas read
 * after layout, then check selection, visibility, listener calls and item counts.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

/** Needs a display (run under xvfb-run). */
class DockTabFolderTest {
	private Display display;
	private Shell shell;
	/**
	 * Fresh per test instance; it only grows through the onItemRemoved override.
	 */
	private final List<Control> removed = new ArrayList<>();
	private DockTabFolder folder;

	@BeforeEach
	void setUp() {
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		display = Display.getCurrent();
		shell = new Shell(display);
		shell.setSize(400, 300);
		folder = new DockTabFolder(shell, SWT.BORDER, null) {
			@Override
			protected void onItemRemoved(Control content) {
				removed.add(content);
			}
		};
		folder.setBounds(0, 0, 400, 300);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * notifyListeners runs the listeners synchronously, so the effects of the click can be
	 * asserted on the next line.
	 */
	private static void click(Control control, int type, int x, int y) {
		final Event event = new Event();
		event.button = 1;
		event.x = x;
		event.y = y;
		control.notifyListeners(type, event);
	}

	@Test
	void clickOnATabSelectsItAndShowsOnlyItsControl() {
		final DockTabItem first = new DockTabItem(new Label(folder, SWT.NONE), folder, SWT.NONE);
		first.setText("Files");
		final DockTabItem second = new DockTabItem(new Label(folder, SWT.NONE), folder, SWT.NONE);
		second.setText("Changes");
		final List<Object> selected = new ArrayList<>();
		folder.addDockFolderListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selected.add(e.item);
			}
		});
		// Layout runs before any bounds or hit areas are read, because the clicks and containment
		// checks use them.
		folder.layout(true);
		// The first item added is selected without any click, and only its control is visible.
		assertSame(first, folder.getSelectedItem());
		assertTrue(first.getControl().getVisible());
		assertFalse(second.getControl().getVisible());

		final Rectangle tab = second.bounds;
		// The second tab starts at or after the right edge of the first.
		assertTrue(tab.x >= first.bounds.x + first.bounds.width);
		assertSame(second, folder.findItemAt(tab.x + 2, tab.y + 2));
		// Presses 2 pixels inside the second tab's top-left corner, a point findItemAt has just
		// mapped to that tab.
		click(folder, SWT.MouseDown, tab.x + 2, tab.y + 2);

		assertSame(second, folder.getSelection());
		// The selection listener fires once, with the newly selected item as the event item.
		assertEquals(1, selected.size());
		assertSame(second, selected.get(0));
		assertTrue(second.getControl().getVisible());
		assertFalse(first.getControl().getVisible());
		// The selected content is placed no higher than the tab's height, below the tab strip.
		assertTrue(second.getControl().getBounds().y >= tab.height);
	}

	@Test
	void closeMarkAsksTheListenersWhichMayRefuse() {
		final DockTabItem item = new DockTabItem(new Label(folder, SWT.NONE), folder, SWT.CLOSE);
		item.setText("Preview");
		final DockTabItem plain = new DockTabItem(new Label(folder, SWT.NONE), folder, SWT.NONE);
		plain.setText("Files");
		folder.layout(true);
		// An item created without SWT.CLOSE has a zero-width hit area, so it has no close mark to
		// click.
		assertEquals(0, plain.getHitArea().width);
		final boolean[] refuse = { true };
		folder.addDockFolderListener(new DockFolderListener() {
			@Override
			public void onActivate(DockFolderEvent event) {
				assertSame(item, event.item);
				// The listener refuses by setting doit to false while refuse[0] is true.
				event.doit = !refuse[0];
			}

			@Override
			public void onDeactivate(DockFolderEvent event) {
			}
		});
		final Rectangle close = item.getHitArea();
		assertTrue(item.bounds.contains(close.x, close.y));

		// Refused: both items stay and onItemRemoved is not called.
		click(folder, SWT.MouseDown, close.x + 1, close.y + 1);
		assertEquals(2, folder.getItemCount());
		assertTrue(removed.isEmpty());

		refuse[0] = false;
		final Control content = item.getControl();
		// Allowed: the item goes, selection falls to the remaining item, and its content is the
		// one control reported removed.
		click(folder, SWT.MouseDown, close.x + 1, close.y + 1);
		assertEquals(1, folder.getItemCount());
		assertSame(plain, folder.getSelectedItem());
		assertEquals(1, removed.size());
		assertSame(content, removed.get(0));
	}

	@Test
	void disposingTheContentRemovesItsTab() {
		final Label content = new Label(folder, SWT.NONE);
		new DockTabItem(content, folder, SWT.NONE);
		// Disposing the content control removes its tab, and with no tab left nothing is selected.
		content.dispose();
		assertEquals(0, folder.getItemCount());
		assertNull(folder.getSelectedItem());
	}
}
