/*
 * Shows the current RgbColor as a small square image on a flat button. setColor redraws only when
 * the value differs, building a fresh image and disposing the previous one after the button takes
 * the new one. A single ColorChooserListener instance receives both the selection and the dispose
 * events of the button.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.RgbColor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class ColorSwatchButton {
	private final int size;
	final Button button;
	RgbColor color;

	public ColorSwatchButton(String label, Composite parent) {
		this.color = RgbColor.DEFAULT;
		if (label == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		// 8388608 = SWT.FLAT
		this.button = new Button(parent, 8388608);
		this.button.setText(label);
		// Swatch edge is two thirds of the button's preferred height, at least 16 pixels: a
		// 30-pixel button gives 20, a 21-pixel button gives 14 and so 16.
		this.size = Math.max(16, ControlBounds.getPreferredSize(this.button).y * 2 / 3);
		this.updateImage();
		ColorChooserListener listener = new ColorChooserListener(this);
		// 13 = SWT.Selection, 12 = SWT.Dispose
		this.button.addListener(13, listener);
		this.button.addListener(12, listener);
	}

	public Control getControl() {
		return button;
	}

	public RgbColor getColor() {
		return color;
	}

	public void setColor(final RgbColor value) {
		if (Comparisons.equal(value, color)) {
			return;
		}
		color = value;
		updateImage();
	}

	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}

	private void updateImage() {
		final Image old = button.getImage();
		final Display display = button.getDisplay();
		final Image image = new Image(display, size, size);
		final GC gc = new GC(image);
		try {
			final Color fillColor = color.createColor(display);
			try {
				gc.setBackground(fillColor);
				// The fill covers 1 to size-2, leaving a one-pixel ring that the outline below
				// draws at 0 to size-1.
				gc.fillRectangle(1, 1, size - 2, size - 2);
				gc.setForeground(display.getSystemColor(2));
				gc.drawRectangle(0, 0, size - 1, size - 1);
			} finally {
				fillColor.dispose();
			}
		} finally {
			gc.dispose();
		}
		button.setImage(image);
		// The old image is released only after the button holds the new one, so the button is not
		// left showing a disposed image.
		disposeImage(old);
	}

	void disposeImage(final Image image) {
		if (image == null) {
			return;
		}
		image.dispose();
	}
}
