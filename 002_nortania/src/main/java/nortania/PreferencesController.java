/*
 * Settings page for a two-tab preferences dialog whose panel edits a cloned MergeSettings. The
 * constructor builds the editor clone from the source's result. initialize fills the panel from
 * that clone, and applyChanges saves the panel back into it. setOptionChecked calls writeBack on
 * the clone and, only when the option is checked, on the source too. Cancel asks the view listener
 * to refresh.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import com.miratra.sync.gui.WidgetFactory;

final class PreferencesController implements SettingsPage {

	private final PreferencesPageFactory panel;
	private final ObjectCloner editor;
	final ObjectCloner source;
	final ViewListener viewListener;

	PreferencesController(ObjectCloner source, ViewListener viewListener) {
		super();
		this.source = source;
		this.viewListener = viewListener;
		panel = new PreferencesPageFactory(true);

		editor = MergeSettings.createEditor((MergeSettings) source.getResult());
	}

	public void loadState(@NotNull MnemonicAssigner controller) {
		MnemonicAssigner view = controller.createChild();
		panel.applyTheme(view);
		// The theme and the state each get their own child of the given assigner.
		panel.loadState(controller.createChild());
	}

	@NotNull
	public Control createControl(@NotNull Composite composite) {
		TabFolder folder = WidgetFactory.createTabFolder(composite);
		Composite generalTabPanel = WidgetFactory.createTab(folder, "General");
		panel.createControl(generalTabPanel);
		Composite mergeTabPanel = WidgetFactory.createTab(folder, "Compare");
		initCompareTab(mergeTabPanel);
		return folder;
	}

	private void initCompareTab(Composite field) {
		panel.createControls(field);
	}

	@Override
	public boolean hasOptionCheckbox() {
		return true;
	}

	@Override
	public void initialize() {
		panel.applyGeneral((MergeSettings) editor.getResult());
	}

	@Override
	public void applyChanges() {
		panel.applyCompare((MergeSettings) editor.getResult());
	}

	@Override
	public void setOptionChecked(boolean isOptionChecked) {
		// The editor clone is written back on every call, whatever the flag.
		editor.writeBack();
		if (isOptionChecked) {
			source.writeBack();
		}
	}

	@Override
	public void onCancel() {
		viewListener.refresh();
	}
}
