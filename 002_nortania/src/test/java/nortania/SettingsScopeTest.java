/*
 * Tests SettingsScope, a sortable table view over a list of row objects. Header clicks sort the
 * displayed Table by a column and a second click reverses it, while getRows keeps the model order,
 * and setSortable(false) turns sorting off. Selection follows the row objects across setRows, and
 * an action registered with a TableSelection is enabled by the selection and runs on default
 * selection. setUp builds a fresh shell with two columns and three rows for each test, and
 * tearDown disposes it.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

/** Needs a display (run under xvfb-run). */
class SettingsScopeTest {

	/**
	 * Creates a display through QSwt only while QSwt has no resources, then returns the current
	 * thread's display.
	 */
	static Display display() {
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		return Display.getCurrent();
	}

	static final class Row {
		final String name;
		final int size;

		Row(String name, int size) {
			this.name = name;
			this.size = size;
		}
	}

	/**
	 * Leaves compare to AbstractColumn; the header test shows it sorting the names as text: alpha,
	 * beta, gamma.
	 */
	static final class NameColumn extends AbstractColumn<Row> {
		NameColumn() {
			super("Name");
		}

		@Override
		public String getText(Row row) {
			return row.name;
		}
	}

	static final class SizeColumn extends AbstractColumn<Row> {
		SizeColumn() {
			super("Size");
		}

		@Override
		public String getText(Row row) {
			return String.valueOf(row.size);
		}

		@Override
		public int compare(Row r1, Row r2, boolean descending) {
			// Compares numbers, so 9 sorts before 20, which text order would reverse; the
			// descending flag goes to applySign, and the second header click shows the order
			// reversed.
			return Comparisons.applySign(Integer.compare(r1.size, r2.size), descending);
		}
	}

	/** Enabled for exactly one selected row. */
	static final class RenameRowAction extends SelectionPredicate<TableSelection> {
		/**
		 * Records every row executeOn received so the test can count how often the default action
		 * ran.
		 */
		final List<Object> renamed = new ArrayList<>();

		RenameRowAction(TableSelection selection) {
			super(selection);
			// Registers with the selection; the test then shows isEnabled following the selected
			// rows.
			selection.addAction(this);
		}

		@Override
		protected boolean isApplicable(TableSelection selection) {
			return selection.getSingleSelected() != null;
		}

		@Override
		protected void executeOn(TableSelection selection) {
			renamed.add(selection.getSingleSelected());
		}
	}

	private Shell shell;
	private SettingsScope scope;
	/**
	 * Listed in neither name nor size order, so every sort visibly moves rows.
	 */
	private final Row big = new Row("beta", 100);
	private final Row small = new Row("gamma", 9);
	private final Row middle = new Row("alpha", 20);

	@BeforeEach
	void setUp() {
		shell = new Shell(display());
		scope = new SettingsScope(true, shell);
		scope.addColumn(new NameColumn());
		scope.addColumn(new SizeColumn());
		scope.setRows(Arrays.asList(big, small, middle));
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * Reads one column's cell texts top to bottom as the Table shows them, which after sorting
	 * differs from the model order.
	 */
	private List<String> column(int index) {
		final Table table = scope.getControl();
		final List<String> texts = new ArrayList<>();
		for (int i = 0; i < table.getItemCount(); i++) {
			texts.add(table.getItem(i).getText(index));
		}
		return texts;
	}

	private void clickHeader(int index) {
		// Fires the column's Selection event as a header click would.
		scope.getControl().getColumn(index).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void headerClickSortsByTheColumnAndAgainReverses() {
		// Before any click the rows appear in setRows order.
		assertEquals(Arrays.asList("beta", "gamma", "alpha"), column(0));

		clickHeader(1);
		assertEquals(Arrays.asList("9", "20", "100"), column(1));
		// The first click sorts ascending and sets SWT.UP as the sort indicator.
		assertEquals(SWT.UP, scope.getControl().getSortDirection());

		clickHeader(1);
		assertEquals(Arrays.asList("100", "20", "9"), column(1));

		clickHeader(0);
		assertEquals(Arrays.asList("alpha", "beta", "gamma"), column(0));
		// Sorting reorders the view only: getRows keeps setRows order, while getItem(0) follows
		// the displayed order, where "alpha" is first.
		assertEquals(Arrays.asList(big, small, middle), scope.getRows());
		assertSame(middle, scope.getItem(0));
	}

	@Test
	void notSortableTableKeepsTheModelOrder() {
		scope.setSortable(false);
		clickHeader(1);
		assertEquals(Arrays.asList("beta", "gamma", "alpha"), column(0));
	}

	@Test
	void selectionIsKeptWhileTheRowsChange() {
		// The name sort stays in force across setRows, so the added "aaa" goes first and pushes
		// "gamma" from index 2 to 3.
		clickHeader(0);
		scope.select(small);
		final Row added = new Row("aaa", 1);
		scope.setRows(Arrays.asList(big, small, middle, added));
		assertSame(small, scope.getSelectedItem());
		assertEquals(3, scope.getSelectedIndex());

		// The selected row is gone from the new list, so the selection is dropped rather than
		// moved to another row.
		scope.setRows(Arrays.asList(big, middle));
		assertFalse(scope.hasSelection());
		assertNull(scope.getSelectedItem());
	}

	@Test
	void selectionActionFollowsTheSelectionAndRunsAsDefaultAction() {
		final TableSelection selection = TableSelection.create(scope);
		final RenameRowAction action = new RenameRowAction(selection);
		scope.setDefaultAction(action);
		// Nothing is selected yet, so isApplicable is false.
		assertFalse(action.isEnabled());

		scope.select(middle);
		assertTrue(action.isEnabled());
		assertSame(middle, selection.getSingleSelected());

		// Default selection runs the action on the single selected row.
		scope.getControl().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(Arrays.asList(middle), action.renamed);

		scope.setSelection(Arrays.asList(big, small));
		assertEquals(2, selection.getSelectedRows().size());
		// With two rows selected the action is disabled, and the next default selection does not
		// run it, so renamed still holds one entry.
		assertFalse(action.isEnabled());
		scope.getControl().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(1, action.renamed.size());
	}
}
