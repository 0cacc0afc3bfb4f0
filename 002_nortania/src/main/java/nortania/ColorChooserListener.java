/*
 * Listens on a ColorSwatchButton's button and handles two event types. For type 13 it opens a
 * color dialog preset to the owner's current color and titled with the button text, then stores
 * the picked color. For type 12 it releases the button's current image through the owner.
 */
package nortania;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class ColorChooserListener implements Listener {
	final ColorSwatchButton owner;

	ColorChooserListener(ColorSwatchButton owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.type == 13) {
			// The dialog is parented on the button's shell, so it opens over the window holding
			// the swatch.
			ColorDialog dialog = new ColorDialog(owner.button.getShell());
			dialog.setRGB(new RGB(owner.color.getRed(), owner.color.getGreen(), owner.color.getBlue()));
			dialog.setText(owner.button.getText());
			RGB rgb = dialog.open();
			// A null result means the dialog was closed without a choice, so the current color
			// stays unchanged.
			if (rgb == null)
				return;
			owner.setColor(new com.miratra.sync.gui.RgbColor(rgb.red, rgb.green, rgb.blue));
		} else if (event.type == 12) {
			owner.disposeImage(owner.button.getImage());
		}
	}
}
