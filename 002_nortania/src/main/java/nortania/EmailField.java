/*
 * Builds a labelled text entry on top of LabeledEditor: the constructor creates either a
 * multi-line or a single-line SWT Text and binds it as the editor, so the value, text and enabled
 * state handled by the base classes all go through this one control. Both getTextControl and
 * getInputControl return that same Text. setColumns measures the control's current font to size
 * it.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.WidgetFactory;

/**
 * An editable labelled text field.
 */
public class EmailField extends LabeledEditor implements TextEntry {
    private final Text text;

    public static EmailField create(String label, @NotNull Composite parent) {
        return new EmailField(label, false, parent);
    }

    public EmailField(String label, boolean multiLine, @NotNull Composite parent) {
        super(label, parent);
        // The multiLine flag only chooses which factory method builds the control.
        text = multiLine ? WidgetFactory.createTextField(multiLine, true, parent) : WidgetFactory.createSingleLineText(parent);
        bindEditor(this, text);
        // Spaces, tabs and line breaks are the pattern, so the value is stripped of them at both
        // ends.
        setPattern(" \t\r\n");
    }

    @NotNull
    @Override
    public final Text getTextControl() {
        return text;
    }

    @NotNull
    @Override
    public final Control getInputControl() {
        return text;
    }

    /**
     * @return the text, or null if it is empty.
     */
    public final String getNonEmptyText() {
        return getTextOrNull();
    }

    public final void reset() {
        setValue("");
    }

    public final void selectAll() {
        text.selectAll();
    }

    /**
     * Lets mod1-a select the whole text.
     */
    public final void prepare() {
        TextUtils.prepareControl(text);
    }

    /**
     * Makes the field wide enough for the given number of average characters.
     */
    public final void setColumns(int columns) {
        GC gc = new GC(text);
        try {
            // The width is rounded up, so an average width of 7.5 pixels and 10 columns give 75,
            // and 7.3 gives 73.
            int width = (int)Math.ceil(gc.getFontMetrics().getAverageCharacterWidth() * columns);
            ControlBounds.setSizeHint(text, text.computeSize(width, SWT.DEFAULT));
        } finally {
            // The GC holds a native resource, so it is disposed even if measuring throws.
            gc.dispose();
        }
    }
}
