/*
 * Adapts an SWT Text field to TextAccess, forwarding text, caret and selection calls unchanged.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class TextFieldAdapter implements TextAccess {
	private final Text text;

	public TextFieldAdapter(Text text) {
		if (text == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		this.text = text;
	}

	@Override
	public Control getControl() {
		Text $result = text;
		if ($result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return $result;
	}

	@Override
	public String getText() {
		return text.getText();
	}

	@Override
	public void setText(String value) {
		text.setText(value);
	}

	@Override
	public int getCaretPosition() {
		return text.getCaretPosition();
	}

	@Override
	public Rectangle getCaretBounds() {
		// The caret rectangle is one pixel wide and one line high, shifted by the client-area
		// origin and 3 pixels down: caret at (40, 2) with origin (0, 0) gives (40, 5, 1,
		// lineHeight).
		final Point p = text.getCaretLocation();
		return new Rectangle(p.x + text.getClientArea().x, p.y + text
				.getClientArea().y + 3, 1, text.getLineHeight());
	}

	@Override
	public void setSelection(int start, int end) {
		text.setSelection(start, end);
	}
}
