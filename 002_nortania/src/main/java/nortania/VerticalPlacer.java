/*
 * Stacks buttons top to bottom in one filling column of a TableGridLayout on the parent. Each
 * button gets its own fixed row built from the spacing config. Before each button after the first,
 * a row sized by character width is inserted, so buttons never touch.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class VerticalPlacer implements ButtonPlacer {
	private final Composite parent;
	private final Spacing config;
	private final TableGridLayout helper;
	/**
	 * True once a button has been placed, meaning the next button needs a gap row first.
	 */
	private boolean first;

	public VerticalPlacer(Composite parent, Spacing config) {
		this.parent = parent;
		this.config = config;
		this.helper = TableGridLayout.create(parent);
		this.helper.addFillColumn();
	}

	public String toString() {
		return "vertical";
	}

	public void place(Button button) {
		if (button == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		int row;
		if (first) {
			helper.addRowSizedByCharWidth();
			// Both branches add the button's row the same way; the only difference is the gap row
			// added before it.
			row = helper.addFixedRow(0, config);
		} else {
			first = true;
			row = helper.addFixedRow(0, config);
		}

		// Each button goes into column 0 of its own new row.
		helper.placeControl(button, row, 0, false, true, false, false);
	}
}
