/*
 * Puts an action with an icon and a name behind a button that is created on demand. The action, an
 * ImageButtonCallback, calls onActivate when run. setEnabledState changes the action's enabled
 * flag. createButton must run before getButton.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public abstract class ImageButtonControl {
	private final ActionBase editor;
	private Button button;

	/**
	 * Subclasses put the work done on activation here; it is called through the action.
	 */
	protected abstract void onActivate();

	/**
	 * Image and name must be non-null; both are set on the action, not on a button, since none
	 * exists yet.
	 */
	public ImageButtonControl(Image image, String name) {
		if (image == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (name == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		this.editor = new ImageButtonCallback(this);
		this.editor.setIcon(image);
		this.editor.setName(name);
	}

	public final void setEnabledState(boolean enabled) {
		this.editor.setEnabledFlag(enabled);
	}

	/**
	 * Throws IllegalStateException while createButton has not yet run.
	 */
	public final Button getButton() {
		Button button = this.button;
		if (button == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return button;
	}

	/**
	 * The button is made by ComponentFactory.createCheckButton from the action. A second call
	 * replaces the stored button, so getButton returns the newest one.
	 */
	public Button createButton(Composite parent) {
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.button = ComponentFactory.createCheckButton(this.editor, parent);
		Button button = this.button;
		if (button == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return button;
	}
}
