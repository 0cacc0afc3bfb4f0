/*
 * Builds the "File Filters" settings page: createControl builds a panel with an intro label, a
 * multi-line exclude list and a hint text, and it stores the list field. configure, loadFilters
 * and saveFilters all use that field, so createControl must run before any of them. loadFilters
 * copies the file exclude text from FilterSettings into the field, and saveFilters writes the
 * field's value back.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class FileFiltersPage implements PageContent {
	/**
	 * Set only by createControl; null until then.
	 */
	private TextInputField excludeList;

	public FileFiltersPage() {
	}

	@Override
	public String getTitle() {
		return "File Filters";
	}

	@Override
	public Control createControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			final Composite panel = WidgetFactory.createPanel(parent);
			this.excludeList = new TextInputField("Exclude Files:", true, panel);
			this.excludeList.setSize(new Point(200, 100));
			// The rows are, in order: the intro (0), a gap one character high (1), the list's
			// label (2), the list, which takes the spare height (3), another gap (4), and the hint
			// (5).
			final TableGridLayout layout = TableGridLayout.create(panel);
			layout.addFillColumn();
			layout.addFixedRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.addFillRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.placeControl(ControlFactory.createSimpleLabel(
					"Define the files to be left out of the comparison.", QSwt.getResources().getSystemFont(), panel), 0, 0);
			// The label goes in row 2 so that it sits directly above its list in the fill row.
			layout.placeControl(this.excludeList.getLabelControl(), 2, 0, 1, 1, true, true, true, false);
			layout.placeControl(this.excludeList.getControl(), 3, 0);
			// The hint wraps at 400 pixels times the panel's DPI factor, so at a factor of 2 it
			// wraps at 800.
			layout.placeControl(ControlFactory.createLabel(
					"Each line defines one file path pattern (contains at least one slash) or file name pattern (contains no slash). You can use the wildcard symbols '*' (any number of arbitrary characters) and '?' (one arbitrary character).",
					QSwt.getResources().getSmallFont(), 400 * GuiUtils.getDpiFactor(panel), panel), 5, 0);
			return panel;
		}
	}

	@Override
	public void configure(final MnemonicAssigner assigner) {
		if (assigner == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.excludeList.configure(assigner);
		}
	}

	public void loadFilters(final FilterSettings settings) {
		this.excludeList.setText(settings.getFileExcludes().getText());
	}

	public void saveFilters(final FilterSettings settings) {
		settings.getFileExcludes().setText(this.excludeList.getValue());
	}
}
