/*
 * Strategy for adding one button to a container, letting callers place buttons without knowing the
 * layout.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
interface ButtonPlacer {
	void place(Button button);
}
