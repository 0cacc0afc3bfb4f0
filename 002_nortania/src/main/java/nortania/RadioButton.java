/*
 * Wraps one SWT radio button as an editor: the button is created for a group, the group notifies
 * it of selections, and it fires a change only when its own selection state really flips.
 * Enablement reaches the widget through an EnablementManager, whose listeners are added with
 * setPresenter. Selecting goes through the group rather than setting the button directly.
 */
package nortania;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.MnemonicLabel;
import com.miratra.sync.gui.SelectionHandler;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A radio button of a group managed by a {@link ButtonConfigurer}; the radio twin of {@link CheckboxField}.
 */
public class RadioButton extends EditorBase implements SelectionHandler {
	private final EnablementManager helper = new EnablementManager();
	private final ButtonConfigurer group;
	private final Button button;
	/**
	 * Last selection state seen; onSelected compares against it so that only real changes fire.
	 */
	private boolean selected;

	public RadioButton(@NotNull String label, @NotNull ButtonConfigurer group, @NotNull Composite parent) {
		this.group = group;
		this.button = WidgetFactory.createRadioButton(MnemonicLabel.escapeAmpersands(label), group, parent);
		// Seeded with the widget's initial state, so a first notification that changes nothing
		// fires nothing.
		this.selected = button.getSelection();
		bindEditor(this, button);
		group.addSelectionHandler(this);
	}

	/**
	 * Enables or disables the buttons together.
	 */
	public static void setGroupEnabled(boolean enabled, @NotNull RadioButton... buttons) {
		for (RadioButton button : buttons) {
			button.setEnabled2(enabled);
		}
	}

	/**
	 * Selects the first button if first is true, else the second one.
	 */
	public static void syncSelection(boolean first, @NotNull RadioButton firstButton, @NotNull RadioButton secondButton) {
		(first ? firstButton : secondButton).select();
	}

	@Override
	public Control getLabelControl() {
		// Returns null because the label text is put on the button itself, so there is no separate
		// label control.
		return null;
	}

	@Override
	public Control getInputControl() {
		return button;
	}

	@Override
	protected void refresh() {
		helper.setControlEnabled(button, isEnabled());
	}

	@Override
	public void accept(@NotNull MnemonicAssigner assigner) {
		assigner.addButton(button);
	}

	void setPresenter(@NotNull EnablementListener listener) {
		helper.addListener(listener);
	}

	public boolean isSelected() {
		// Reads the widget rather than the cached field, so the result is current even before
		// onSelected has run.
		return button.getSelection();
	}

	public void select() {
		group.select(button);
	}

	@Override
	public void onSelected() {
		// Any notification from the group that leaves this button's state as it was is ignored
		// here, so listeners hear only of actual selection or deselection.
		final boolean nowSelected = button.getSelection();
		if (nowSelected != selected) {
			selected = nowSelected;
			fireChanged();
		}
	}
}
