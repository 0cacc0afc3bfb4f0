/*
 * Search field built on SWT's native search text. It creates one Text with the search and cancel
 * icons, shows the label as hint text, and opens the owner's menu when the search icon is clicked.
 * Its size hint is widened to at least minWidth. The hint text is cleared while the field is
 * disabled and put back when it is enabled again.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

final class NativeSearchField extends SearchFieldBase {
    /**
     * Kept so refreshEnabled can put the hint text back after it was cleared while disabled.
     */
    private String label;

    public NativeSearchField() {
    }

    @Override
    protected Control createControl(String label, boolean border, int minWidth, Composite parent) {
        if (label == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            this.label = label;
            // 896 is SWT.SEARCH, SWT.ICON_CANCEL and SWT.ICON_SEARCH combined.
            int textStyle = 896;
            super.textField = new Text(parent, textStyle);
            super.textField.setMessage(label);
            super.textField.addSelectionListener(new NativeSearchActionListener(this));
            Point textSize = ControlBounds.getSizeHint(super.textField);
            ControlBounds.setSizeHint(super.textField, new Point(Math.max(minWidth, textSize.x), textSize.y));
            // The text itself is the returned control, so no wrapper composite is involved here.
            return super.textField;
        }
    }

    @Override
    protected void refreshEnabled() {
        super.refreshEnabled();
        // A disabled field shows no hint text.
        super.textField.setMessage(this.isEnabled() ? this.label : "");
    }
}
