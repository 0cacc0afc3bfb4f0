/*
 * Builds a search field from SWT parts rather than a native search widget. A composite holds a
 * search icon label, a single-line text and a clear icon label laid out in one row. Listeners tie
 * these together: editing the text re-enables or disables the clear icon, clicking the clear icon
 * empties the text, and clicking the search icon pops up the owner's menu. The text background is
 * a color derived from a system color, and that color is disposed together with the wrapper.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class CustomSearchField extends SearchFieldBase {
    /**
     * Package-visible so IconClickListener can pop the menu up below it.
     */
    Label iconLabel;
    private Label clearLabel;

    public CustomSearchField() {
    }

    @Override
    protected Control createControl(String label, boolean border, int minWidth, Composite parent) {
        if (label == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            // Style 2048 is SWT.BORDER, so the border flag becomes the wrapper's border style.
            Composite wrapper = new Composite(parent, border ? 2048 : 0);
            this.iconLabel = new Label(wrapper, 0);
            this.iconLabel.setImage(Icons.getSearchIcon());
            Color systemColor = parent.getDisplay().getSystemColor(25);
            int rValue = systemColor.getRed();
            // Moves red by one while keeping it within 0 to 255: 255 becomes 254, and 0 becomes 1,
            // so the new color always differs from the system color.
            rValue = rValue > 0 ? rValue - 1 : rValue + 1;
            Color color = new Color(parent.getDisplay(), rValue, systemColor.getGreen(), systemColor.getBlue());
            // The Color is a native resource, so it is disposed on the wrapper's dispose event.
            wrapper.addListener(12, new ColorDisposer(this, color));
            super.textField = WidgetFactory.createSingleLineTextWithStyle(wrapper, 0);
            super.textField.setMessage(label);
            super.textField.setBackground(color);
            ControlBounds.initSize(super.textField);
            Image clearIcon = Icons.getClearSearchIcon();
            this.clearLabel = new Label(wrapper, 0);
            this.clearLabel.setImage(clearIcon);
            wrapper.setBackground(super.textField.getBackground());
            // Mode 2 is SWT.INHERIT_FORCE, so the labels take on the text's background color.
            wrapper.setBackgroundMode(2);
            // Runs only after both labels exist, because refreshEnabled uses iconLabel and
            // clearLabel.
            this.refreshEnabled();
            super.textField.addModifyListener(new SearchTextModifyListener(this));
            this.iconLabel.addMouseListener(new IconClickListener(this));
            this.clearLabel.addMouseListener(new ClearClickListener(this));
            int dpi = GuiUtils.getDpiFactor(wrapper);
            TableGridLayout layout = TableGridLayout.create(wrapper);
            // Without a border, one-pixel rows above and below and a one-pixel column on the right
            // surround the content.
            if (!border) {
                layout.addFixedRow(1);
            }

            int rowIndex = layout.addFixedRow();
            if (!border) {
                layout.addFixedRow(1);
            }

            layout.placeControl(this.iconLabel, rowIndex, layout.addFixedColumn(), false, true, false, true);
            // The gaps scale with the DPI factor: with factor 2, each gap is 10 pixels and the
            // text column is at least 40 pixels wide.
            layout.addFixedColumn(5 * dpi);
            int textColumnHandle = layout.addFillColumn(20 * dpi);
            layout.placeControl(super.textField, rowIndex, textColumnHandle, false, true, false, true);
            layout.addFixedColumn(5 * dpi);
            layout.placeControl(this.clearLabel, rowIndex, layout.addFixedColumn(), false, true, false, true);
            if (!border) {
                layout.addFixedColumn(1);
            }

            Point size = ControlBounds.getSizeHint(super.textField);
            // Widens the text's size hint to at least minWidth: a natural width of 80 with
            // minWidth 150 gives 150, and a natural width of 200 stays 200.
            ControlBounds.setSizeHint(super.textField, new Point(Math.max(minWidth, size.x), size.y));
            return wrapper;
        }
    }

    @Override
    protected void refreshEnabled() {
        super.refreshEnabled();
        boolean enabled = this.isEnabled();
        this.iconLabel.setEnabled(enabled);
        // The clear icon is enabled only while the field holds text, whatever the field's overall
        // enabled state.
        this.clearLabel.setEnabled(super.textField.getText().length() > 0);
    }
}
