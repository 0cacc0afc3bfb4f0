/*
 * Settings page titled "Directory Filters", which edits the directory include and exclude patterns
 * as multi-line text. createControl must run before configure, loadSettings or saveSettings, since
 * those use the fields it creates. loadSettings and saveSettings copy the text between the two
 * fields and the matching PatternList objects of a FilterSettings. File exclude patterns are not
 * edited on this page.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class DirectoryFiltersPage implements PageContent {
	private TextInputField includeList;
	private TextInputField excludeList;

	public DirectoryFiltersPage() {
	}

	@Override
	public String getTitle() {
		return "Directory Filters";
	}

	@Override
	public Control createControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			final Composite panel = WidgetFactory.createPanel(parent);
			this.includeList = new TextInputField(DefaultPatterns.getIncludePatterns(), false, panel);
			// Both text fields get a 200 by 100 size.
			this.includeList.setSize(new Point(200, 100));
			this.excludeList = new TextInputField(DefaultPatterns.getExcludePatterns(), false, panel);
			this.excludeList.setSize(new Point(200, 100));
			// Rows in order: 0 intro label, 1 spacer, 2 include label, 3 include field, 4 spacer,
			// 5 exclude label, 6 exclude field, 7 spacer, 8 help text; only rows 3 and 6 are fill
			// rows, so the two fields share any extra height.
			final TableGridLayout layout = TableGridLayout.create(panel);
			layout.addFillColumn();
			layout.addFixedRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.addFillRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.addFillRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.placeControl(ControlFactory.createSimpleLabel(
					"Define the directories to be scanned.", QSwt.getResources().getSystemFont(), panel), 0, 0);
			layout.placeControl(this.includeList.getLabelControl(), 2, 0, 1, 1, true, true, true, false);
			layout.placeControl(this.includeList.getControl(), 3, 0);
			layout.placeControl(this.excludeList.getLabelControl(), 5, 0, 1, 1, true, true, true, false);
			layout.placeControl(this.excludeList.getControl(), 6, 0);
			// The help text wraps at 400 scaled by the panel's DPI factor.
			layout.placeControl(ControlFactory.createLabel(
					"Each line defines one directory path pattern (contains at least one slash) or directory name pattern (contains no slash). You can use the wildcardsymbols '*' (any number of arbitrary characters) and '?' (one arbitrary character).",
					QSwt.getResources().getSmallFont(), 400 * GuiUtils.getDpiFactor(panel), panel), 8, 0);
			return panel;
		}
	}

	@Override
	public void configure(final MnemonicAssigner assigner) {
		if (assigner == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.includeList.configure(assigner);
			this.excludeList.configure(assigner);
		}
	}

	public void loadSettings(final FilterSettings settings) {
		this.includeList.setText(settings.getDirectoryIncludes().getText());
		this.excludeList.setText(settings.getDirectoryExcludes().getText());
	}

	public void saveSettings(final FilterSettings settings) {
		// The raw text is stored without validation; patterns are interpreted later by
		// PatternList.createMatcher.
		settings.getDirectoryIncludes().setText(this.includeList.getValue());
		settings.getDirectoryExcludes().setText(this.excludeList.getValue());
	}
}
