/*
 * Pairs a text input panel with an image button that runs performAction when activated. Text,
 * focus, listeners and finishing are forwarded to the panel. Enablement is kept here: the panel
 * follows the enabled flag, while the button is enabled only when both enabled and available are
 * true.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class ToggleItem {
	private final ImageButtonControl button;
	protected final TextInputBase panel;
	private boolean enabled;
	private boolean available;

	protected abstract void performAction();

	protected ToggleItem(TextInputBase panel,
			final Image image, String tooltip, Composite parent) {
		this.enabled = true;
		this.available = true;
		if (panel == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		if (image == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		if (tooltip == null) {
			throw new IllegalArgumentException("Argument " + "2" + " for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument " + "3" + " for @NotNull parameter must not be null");
		}
		this.panel = panel;
		// The button keeps a reference back to this item so it can call performAction, and is
		// created on parent right after.
		this.button = new ToggleItemButton(this, image, tooltip);
		this.button.createButton(parent);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		// An unchanged value returns early, so panel and button are updated only on real changes.
		if(this.enabled == enabled) return;
		this.enabled = enabled;
		updateState();
	}

	public void setText(final String text) {
		panel.setValue(text);
	}

	public final void refresh() {
		panel.finish();
	}

	public final void attachTo(final MnemonicAssigner assigner) {
		// Panel controls register first, then the button, with the same assigner.
		panel.accept(assigner);
		assigner.addButton(getButton());
	}

	public void update() {
		panel.focus();
	}

	public final TextInputBase getPanel() {
		return panel;
	}

	public final Button getButton() {
		Button $result = button.getButton();
		if ($result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return $result;
	}

	public Control getControl() {
		return panel.getControl();
	}

	public void setSource(EditorListener handler) {
		if (handler == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		panel.addListener(handler);
	}

	private void updateState() {
		panel.setEnabled2(enabled);
		button.setEnabledState(enabled && available);
	}
}
