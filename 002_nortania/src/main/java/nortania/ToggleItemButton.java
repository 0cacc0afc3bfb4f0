/*
 * Image button that, when activated, calls its owning ToggleItem's performAction.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

class ToggleItemButton extends ImageButtonControl {
	final ToggleItem owner;

	ToggleItemButton(ToggleItem owner, final Image image,
			String tooltip) {
		super(image, tooltip);
		this.owner = owner;
	}

	@Override
	protected void onActivate() {
		owner.performAction();
	}
}
