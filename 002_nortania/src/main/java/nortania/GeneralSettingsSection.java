/*
 * Upper part of the compare settings page: a radio choice between content compare and quick
 * compare, plus a "skip files older than N days" checkbox with a 1 to 365 spinner. The section
 * listens to its own radios and checkbox and enables the age controls only in quick mode when
 * skipping is chosen. createControl must run before loadSettings, saveSettings or bind, since
 * those use the widgets it creates. loadSettings and saveSettings copy values between the widgets
 * and a CompareOptions.
 */
package nortania;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class GeneralSettingsSection implements EditorListener {
	private RadioButton contentCompareCheckbox;
	private RadioButton quickCompareCheckbox;
	private CheckboxField skipOldFilesCheckbox;
	private SpinnerField ageSpinner;
	private EmailField ageValueField;
	private Control daysLabel;

	public GeneralSettingsSection() {
	}

	@Override
	public void onEditorChanged(final EditorBase wrapper) {
		if (wrapper == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.updateEnabledState();
		}
	}

	public void loadSettings(final CompareOptions settings) {
		this.skipOldFilesCheckbox.setSelected(settings.isUseFileAgeThreshold());
		// The spinner value is set even when the threshold is off, so it is kept for the next time
		// the option is enabled.
		this.ageSpinner.setValue(settings.getFileAgeThreshold());

		if (settings.isQuickCompare()) {
			this.quickCompareCheckbox.select();
		} else {
			this.contentCompareCheckbox.select();
		}
	}

	public Control createControl(final Composite parent) {
		final Composite panel = WidgetFactory.createPanel(parent);
		// Both radio buttons are created with the same ButtonConfigurer.
		final ButtonConfigurer buttonConfigurer = new ButtonConfigurer();
		this.contentCompareCheckbox = new RadioButton("Compare file contents", buttonConfigurer, panel);
		this.quickCompareCheckbox = new RadioButton("Quick compare (by size and time only)", buttonConfigurer, panel);
		this.skipOldFilesCheckbox = new CheckboxField("Skip files older than", panel);
		this.ageValueField = EmailField.create(null, panel);
		// The spinner limits the value in the text field to 1..365.
		this.ageSpinner = new SpinnerField(this.ageValueField, 1, 365);
		this.daysLabel = WidgetFactory.createWrappedLabel("days", panel);
		this.contentCompareCheckbox.addListener(this);
		this.quickCompareCheckbox.addListener(this);
		this.skipOldFilesCheckbox.addListener(this);
		// Run once before any settings are loaded, so the age controls start in the state the
		// initial radio selection implies.
		this.updateEnabledState();
		// Seven columns; both radios span all of them in rows 0 and 2, and row 4 holds the
		// checkbox in column 1, the value field in column 3 and "days" in column 6, with rows 1
		// and 3 left empty.
		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addGlueColumnSized();
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFixedColumn();
		layout.addGlueColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.placeWrapper(this.contentCompareCheckbox, 0, 0, 1, 7);
		layout.placeWrapper(this.quickCompareCheckbox, 2, 0, 1, 7);
		layout.placeControl(this.skipOldFilesCheckbox.getInputControl(), 4, 1);
		layout.placeControl(this.ageValueField.getControl(), 4, 3);
		layout.placeControl(this.daysLabel, 4, 6, false, true, false, false);
		return panel;
	}

	public void saveSettings(final CompareOptions settings) throws ReportableException {
		// Setters run in order, so anything thrown by a later step leaves the earlier values
		// already stored.
		settings.setQuickCompare(this.quickCompareCheckbox.isSelected());
		settings.setUseFileAgeThreshold(this.skipOldFilesCheckbox.isSelected());
		settings.setFileAgeThreshold(this.ageSpinner.getValue());
	}

	public void bind(final MnemonicAssigner assigner) {
		this.contentCompareCheckbox.accept(assigner);
		this.quickCompareCheckbox.accept(assigner);
		this.skipOldFilesCheckbox.accept(assigner);
	}

	// the age threshold only applies to the quick compare mode
	private void updateEnabledState() {
		// Example: with quick compare selected and skip unchecked, the checkbox is enabled while
		// the value field and "days" label are disabled.
		final boolean quickCompare = this.quickCompareCheckbox.isSelected();
		EnablementController.setEnabledAll(this.skipOldFilesCheckbox, quickCompare, this.quickCompareCheckbox);
		EnablementController.setEnabledAll(this.ageValueField, quickCompare && this.skipOldFilesCheckbox.isSelected(),
				this.skipOldFilesCheckbox, this.quickCompareCheckbox);
		// The label follows the value field's state.
		this.daysLabel.setEnabled(this.ageValueField.isEnabled());
	}
}
