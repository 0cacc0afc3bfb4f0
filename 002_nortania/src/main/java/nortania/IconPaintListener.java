/*
 * Draws the panel's license details over the credits icon each time the label is painted. It picks
 * a small font for the platform and draws an outline in the second color when the panel supplies
 * one. It can also frame the image in a third color, and then draws the text unshifted in the
 * first color.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class IconPaintListener implements Listener {

	IconPaintListener(LicenseInfoPanel licenseinfopanel, Image image) {
		panel = licenseinfopanel;
		this.image = image;
	}

	@Override
	public void handleEvent(Event event) {
		Font font = null;
		// Windows gets Verdana 8, and other systems with a slash file separator, except Mac, get
		// Sans 7; all others fall back to the shared system font.
		if (Platform.isWindows()) {
			font = new Font(event.display, "Verdana", 8, 0);
		} else if (Platform.isFileSeparatorSlash() && !Platform.isMac()) {
			font = new Font(event.display, "Sans", 7, 0);
		}
		try {
			event.gc.setFont(font == null ? QSwt.getResources().getSystemFont() : font);
			event.gc.setAntialias(1);
			Rectangle bounds = image.getBounds();
			int height = bounds.height;
			int indices[] = panel.getColorIndices();
			// The four diagonal one-pixel offsets form an outline around the text; with the
			// default single color index this block is skipped.
			if (indices.length > 1) {
				Color shadowColor = event.display.getSystemColor(indices[1]);
				panel.paintDetails(event.gc, shadowColor, height, -1, 1);
				panel.paintDetails(event.gc, shadowColor, height, 1, 1);
				panel.paintDetails(event.gc, shadowColor, height, -1, -1);
				panel.paintDetails(event.gc, shadowColor, height, 1, -1);
			}
			if (indices.length > 2) {
				event.gc.setForeground(event.display.getSystemColor(indices[2]));
				event.gc.drawRectangle(0, 0, bounds.width - 1, height - 1);
			}
			// This pass is drawn last so the main text sits on top of the outline.
			panel.paintDetails(event.gc, event.display.getSystemColor(indices[0]), height, 0, 0);
		} finally {
			// Only a font created in this handler is disposed; the system font from QSwt is left
			// alone.
			if (font != null) {
				font.dispose();
			}
		}
	}

	final Image	image;
	final LicenseInfoPanel	panel;
}
