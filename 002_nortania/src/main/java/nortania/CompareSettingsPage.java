/*
 * Settings page titled "Compare", which stacks the general compare section above two checkboxes
 * for EOL detection and background line-based evaluation. createControl must run before configure,
 * loadSettings or saveSettings, since those use the checkboxes it creates. loadSettings and
 * saveSettings copy values between the widgets and a CompareOptions.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CompareSettingsPage implements PageContent {
	private final GeneralSettingsSection generalSection = new GeneralSettingsSection();
	private CheckboxField detectLineSeparatorCheckbox;
	private CheckboxField evaluateLineBasedCheckbox;

	public CompareSettingsPage() {
	}

	@Override
	public String getTitle() {
		return "Compare";
	}

	@Override
	public Control createControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			Composite panel = WidgetFactory.createPanel(parent);
			final Control topPart = this.generalSection.createControl(panel);
			this.detectLineSeparatorCheckbox = new CheckboxField("Detect line separator changes",
					panel);
			this.evaluateLineBasedCheckbox = new CheckboxField("Evaluate line-based changes (in background)", panel);
			// Rows are indexed in the order they are added: 0 glue row for the general section, 1
			// sized by character height, 2 fixed for the EOL checkbox, 3 sized by character width,
			// 4 fixed for the line-based checkbox; rows 1 and 3 stay empty as spacing.
			final TableGridLayout layout = TableGridLayout.create(panel);
			layout.addFillColumn();
			layout.addGlueRow();
			layout.addRowSizedByCharHeight();
			layout.addFixedRow();
			layout.addRowSizedByCharWidth();
			layout.addFixedRow();
			layout.placeControl(topPart, 0, 0);
			layout.placeWrapper(this.detectLineSeparatorCheckbox, 2, 0);
			layout.placeWrapper(this.evaluateLineBasedCheckbox, 4, 0);
			return panel;
		}
	}

	@Override
	public void configure(final MnemonicAssigner assigner) {
		if (assigner == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.generalSection.bind(assigner);
			this.evaluateLineBasedCheckbox.accept(assigner);
			this.detectLineSeparatorCheckbox.accept(assigner);
		}
	}

	/**
	 * settings is dereferenced without a check, so it must be non-null.
	 */
	public void loadSettings(final CompareOptions settings) {
		this.generalSection.loadSettings(settings);
		this.detectLineSeparatorCheckbox.setSelected(settings.isInspectEOL());
		this.evaluateLineBasedCheckbox.setSelected(settings.isEvaluateLineBased());
	}

	public void saveSettings(final CompareOptions settings) throws ReportableException {
		// The general section is written first; if it throws ReportableException, the EOL and
		// line-based flags are left as they were.
		this.generalSection.saveSettings(settings);
		settings.setInspectEOL(this.detectLineSeparatorCheckbox.isSelected());
		settings.setEvaluateLineBased(this.evaluateLineBasedCheckbox.isSelected());
	}
}
