package nortania;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Provides SWT {@link Font} instances for a specific {@link Display}.
 */
public interface FontProvider {

	/**
	 * Returns a font for the specified display.
	 */
	Font getFont(Display display);
}
