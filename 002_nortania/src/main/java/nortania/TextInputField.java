/*
 * A labeled editor whose input is a single SWT Text, created on the parent and linked back to this
 * editor through its data. Both control getters return that same Text, and setSize records a
 * preferred size hint for it.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public class TextInputField extends LabeledEditor {
	private final Text text;

	/**
	 * Same as the four-argument constructor, with a border.
	 */
	public TextInputField(String name, boolean multiLine, Composite parent) {
		this(name, multiLine, true, parent);
	}

	public TextInputField(String name, boolean multiLine, boolean border, Composite parent) {
		super(name, parent);
		// The parent check runs after the superclass constructor has already received the parent.
		if (parent == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		text = com.miratra.sync.gui.WidgetFactory.createTextField(multiLine, border, parent);
		// Lets code holding only the Text find this editor.
		EditorBase.bindEditor(this, text);
		// Sets the pattern to the space, tab, carriage return and line feed characters.
		setPattern(" \t\r\n");
	}

	@Override
	public final Control getInputControl() {
		Text text = this.text;
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}

	@Override
	public Text getTextControl() {
		Text text = this.text;
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}

	/**
	 * A null size is rejected. The size is stored as a hint through ControlBounds, and the Text is
	 * not resized directly.
	 */
	public void setSize(Point size) {
		if (size == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		com.miratra.sync.gui.ControlBounds.setSizeHint(text, size);
	}
}
