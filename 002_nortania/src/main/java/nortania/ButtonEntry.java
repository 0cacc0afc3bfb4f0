/*
 * Pairs a non-null SWT button with an arbitrary data object and a validity flag, which starts out
 * true.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
final class ButtonEntry {
	private final Button button;
	private final Object data;
	private boolean valid;

	/**
	 * Rejects a null button with IllegalArgumentException; data may be null.
	 */
	public ButtonEntry(Button button, Object data) {
		if (button == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.valid = true;
		this.button = button;
		this.data = data;
	}

	public Button getButton() {
		return button;
	}

	public Object getData() {
		return data;
	}

	public boolean isValid() {
		return valid;
	}
}
