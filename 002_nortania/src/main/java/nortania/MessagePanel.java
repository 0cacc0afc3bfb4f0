/*
 * Builds a dialog's header panel: a bold title, a wrapping message label sized from its text and
 * the screen width, an optional large icon and a small status icon. If override text is set, the
 * message shows it with the error icon. Otherwise alternate text is shown with the warning icon,
 * or failing that the default text with no icon. The setters store text and call refreshText,
 * which uses the labels made by createPanel, so createPanel must run first.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.MnemonicLabel;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public final class MessagePanel {
    private final String title;
    private final Image icon;
    private final Image alternateIcon;
    private final Image defaultIcon;

    private Label titleLabel;
    private Label iconLabel;
    private Label messageLabel;

    private String defaultText;
    private String alternateText;
    private String overrideText;

    public MessagePanel(final String title, final String text, final Image icon) {
        this.title = title;
        defaultText = StringUtils.nullToEmpty(text);
        this.icon = icon;

        // Both small icons are fetched per panel. defaultIcon also fixes the width of the status
        // column in createIconPanel.
        alternateIcon = Icons.getWarningSmallIcon();
        defaultIcon = Icons.getErrorSmallIcon();
    }

    public void setOverrideText(final String override) {
        overrideText = override;

        refreshText();
    }

    public void setAlternateText(final String alternate) {
        alternateText = alternate;

        refreshText();
    }

    public void setTitleText(final String title) {
        // Ampersands are escaped so the title shows literally instead of as mnemonic markers.
        titleLabel.setText(MnemonicLabel.escapeAmpersands(title));
    }

    public void setDefaultText(final String text) {
        this.defaultText = text;

        refreshText();
    }

    public Control createPanel(final Composite parent) {
        final Composite panel = new Composite(parent, SWT.NONE);

        panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
        // The panel takes the list background color, and through INHERIT_DEFAULT its children show
        // it too; SeparatorListener draws the bottom line.
        panel.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        panel.addListener(SWT.Paint, new SeparatorListener(this, panel));

        titleLabel = WidgetFactory.createLabel(panel);
        titleLabel.setText(StringUtils.nullToEmpty(title));
        titleLabel.setFont(QSwt.getResources().getBoldFont());

        messageLabel = new Label(panel, SWT.WRAP);
        final int idealWidth = ControlFactory.measureMaxWordWidth(defaultText, messageLabel);

        // The wrap limit is the larger of min(1000, screen width minus 100) and idealWidth plus
        // 100. On a 1920-pixel screen with idealWidth 300 this is max(1000, 400) = 1000; on an
        // 800-pixel screen it is max(700, 400) = 700.
        final int minScreenWidth = 1000;
        final int minMargin = 100;

        final Rectangle screenBounds = GuiUtils.getUsableBounds(parent.getDisplay().getPrimaryMonitor());
        final int screenWidth = screenBounds.width;
        final int maxWidth = Math.max(
                Math.min(minScreenWidth, screenWidth - minMargin),
                idealWidth + minMargin);

        // measure the height of two text lines
        messageLabel.setText("line1\nline2");
        final Point monospaceSize = ControlBounds.getPreferredSize(messageLabel);
        // The real text is put back after the two-line sample. The sample's height is kept as the
        // minimum text height, and half of it sizes the status icon row.
        messageLabel.setText(defaultText);

        // The sizing is given the larger of the sample width and idealWidth, the upper limit
        // maxWidth and the two-line height. The result becomes the label's size hint and the width
        // and height of the filling column and row.
        final Point textSize = ControlFactory.measurePreferredSize(defaultText,
                Math.max(monospaceSize.x, idealWidth),
                maxWidth,
                monospaceSize.y,
                messageLabel,
                false);

        ControlBounds.setSizeHint(messageLabel, textSize);

        // Half the two-line height is about one line, so the status row is at least one text line
        // tall.
        final Composite actionPanel = createIconPanel(monospaceSize.y / 2, panel);

        // With an icon, the grid gains two columns and a glue row so the large icon can span rows
        // 1 to 4 in column 5 at the right. Without one, the message takes the filling column
        // alone.
        if (icon != null) {
            final Label largeIconLabel = WidgetFactory.createImageLabel(icon, panel);

            final TableGridLayout dialogLayout = TableGridLayout.create(panel);
            dialogLayout.addFixedColumnSized();
            dialogLayout.addGlueColumnSized();
            dialogLayout.addGlueColumn();
            dialogLayout.addFillColumn(textSize.x);
            dialogLayout.addFixedColumnSized();
            dialogLayout.addFixedColumn();
            dialogLayout.addFixedColumnSized();

            dialogLayout.addFixedRow(5);
            dialogLayout.addFixedRow();
            dialogLayout.addRowSizedByCharWidth();
            dialogLayout.addFillRow(textSize.y);
            dialogLayout.addGlueRow();
            dialogLayout.addFixedRow(7);

            dialogLayout.placeControl(titleLabel, 1, 1, 1, 3);
            dialogLayout.placeControl(largeIconLabel, 1, 5, 4, 1);
            dialogLayout.placeControl(messageLabel, 3, 3, 2, 1);
            dialogLayout.placeControl(actionPanel, 3, 1, 1, 2, true, false, true, true);
        } else {
            final TableGridLayout dialogLayout = TableGridLayout.create(panel);
            dialogLayout.addFixedColumnSized();
            dialogLayout.addGlueColumnSized();
            dialogLayout.addGlueColumn();
            dialogLayout.addFillColumn(textSize.x);
            dialogLayout.addFixedColumnSized();

            dialogLayout.addFixedRow(5);
            dialogLayout.addFixedRow();
            dialogLayout.addRowSizedByCharWidth();
            dialogLayout.addFillRow(textSize.y);
            dialogLayout.addFixedRow(7);

            dialogLayout.placeControl(titleLabel, 1, 1, 1, 3);
            dialogLayout.placeControl(messageLabel, 3, 3);
            dialogLayout.placeControl(actionPanel, 3, 1, 1, 2, true, false, true, true);
        }

        return panel;
    }

    private Composite createIconPanel(final int titleHeight, final Composite parent) {
        final Composite panel = new Composite(parent, SWT.NONE);

        iconLabel = WidgetFactory.createLabel(panel);

        final Rectangle bounds = defaultIcon.getBounds();
        // The row is as tall as the larger of half the two-line height and the icon height; for
        // example, max(8, 16) gives 16.
        final int iconSpace = Math.max(titleHeight, bounds.height);

        final TableGridLayout layout = TableGridLayout.create(panel);
        // The first column's width comes from the error icon and is fixed, so it does not change
        // when refreshText swaps the icon or clears it.
        layout.addFixedColumn(bounds.width);
        layout.addFixedColumnSized2();

        layout.addFixedRow(iconSpace);

        layout.placeControl(iconLabel, 0, 0);

        return panel;
    }

    private void refreshText() {
        // The precedence is override, then alternate, then default. Setting override back to null
        // falls back to alternate, then to default. For example, with override null and alternate
        // "x", the label shows "x" with the warning icon.
        if (overrideText != null) {
            messageLabel.setText(StringUtils.nullToEmpty(overrideText));
            iconLabel.setImage(defaultIcon);
        } else if (alternateText != null) {
            messageLabel.setText(StringUtils.nullToEmpty(alternateText));
            iconLabel.setImage(alternateIcon);
        } else {
            messageLabel.setText(StringUtils.nullToEmpty(defaultText));
            iconLabel.setImage(null);
        }
    }
}
