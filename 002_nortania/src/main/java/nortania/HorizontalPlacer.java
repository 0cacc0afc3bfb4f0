/*
 * Lays buttons out left to right in a single fixed row of a TableGridLayout on the parent. Before
 * each button after the first it adds a spacer column, so three buttons use the columns button,
 * gap, button, gap, button.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class HorizontalPlacer implements ButtonPlacer {
	private final Composite parent;
	private final TableGridLayout helper;
	/**
	 * Despite its name, true means a button has already been placed, so the next one needs a gap
	 * column first.
	 */
	private boolean first;

	public HorizontalPlacer(Composite parent) {
		this.parent = parent;
		this.helper = TableGridLayout.create(parent);
		this.helper.addFixedRow();
	}

	public String toString() {
		return "horizontal";
	}

	public void place(Button button) {
		if (button == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (first)
			helper.addFixedColumnSized2();
		else
			first = true;

		int column = helper.addFixedColumn();
		// Goes into row 0 at the column just added.
		helper.placeControl(button, 0, column, false, true, false, true);
	}
}
