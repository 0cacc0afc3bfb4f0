/*
 * Settings page with two checkboxes bound to ProfileSettings: one for showing compare settings
 * before a refresh and one for displaying detailed state from file times. createControl creates
 * both boxes. configure, load and store dereference them, so createControl must run first. load
 * copies both flags into the boxes, and store writes them back.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public final class ShowSettingsOptions implements PageContent {
	@NotNull
	private final String title;

	private CheckboxField showSettingsBox;
	private CheckboxField detailedStateBox;

	public ShowSettingsOptions(final String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	@NotNull
	public Control createControl(@NotNull final Composite parent) {
		final Composite panel = WidgetFactory.createPanel(parent);

		showSettingsBox = new CheckboxField("Show Settings before Refresh", panel);
		detailedStateBox = new CheckboxField("Display detailed state based on the file time", panel);

		// One fill column; the boxes sit in rows 0 and 2, with a spacer row sized by character
		// height between them.
		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();

		layout.placeWrapper(showSettingsBox, 0, 0);
		layout.placeWrapper(detailedStateBox, 2, 0);

		return panel;
	}

	@Override
	public void configure(@NotNull final MnemonicAssigner mnemonicAssigner) {
		showSettingsBox.accept(mnemonicAssigner);
		detailedStateBox.accept(mnemonicAssigner);
	}

	public void load(final ProfileSettings settings) {
		showSettingsBox.setSelected(settings.isShowCompareSettingsOnRefresh());
		detailedStateBox.setSelected(settings.isDisplayFileTimeState());
	}

	public void store(final ProfileSettings settings) {
		settings.setShowCompareSettingsOnRefresh(showSettingsBox.isSelected());
		settings.setDisplayFileTimeState(detailedStateBox.isSelected());
	}
}
