/*
 * Lays out a dialog as a header panel above the content and a button bar, and shows status
 * messages in that header. layoutContent creates a root mnemonic session, builds the header,
 * content and buttons, and places them in a three-column grid. It then assigns mnemonics and
 * clears the session. showMessage sets the header's override text and the primary action's enabled
 * state.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.WidgetFactory;

public abstract class MessageDialog2 extends ButtonDialog {
    private final MessagePanel _header;

    protected MessageDialog2(int flags, String iconText, String titleText, @NotNull ShellProvider parentShell) {
        this(flags, iconText, titleText, null, parentShell);
    }

    protected MessageDialog2(int flags, String iconText, String titleText, Image iconImage, @NotNull ShellProvider parentShell) {
        super(flags, parentShell);
        
        // The header is built once per dialog, but its widgets exist only after layoutContent
        // calls createPanel, so setDetail and showMessage need layout to have run.
        _header = new MessagePanel(
                iconText,
                titleText,
                iconImage);
    }

    @Override
    protected void layoutContent(@NotNull final Shell shell) {
        // layoutSession is set only for the span of this method and is null again once mnemonics
        // are assigned.
        layoutSession = MnemonicAssigner.createRoot();

        final Composite panel = WidgetFactory.createPanel(shell);

        final Control header = _header.createPanel(panel);
        final Control content = createContent(panel);
        final Control buttonBar = createButtonArea(panel);

        final LayoutMetrics metrics = LayoutMetrics.getDefault();
        final ButtonMetrics insets = metrics.getDialogInsets(panel);
        final int dpi = GuiUtils.getDpiFactor(panel);

        // The columns are left inset, a filling middle and right inset. The rows are header, top
        // inset, filling content, a gap, the button bar and bottom inset. The gap is the side
        // margin times the DPI factor; for example, a margin of 8 at factor 2 gives 16 pixels.
        final TableGridLayout layout = TableGridLayout.create(panel);
        layout.addFixedColumn(insets.left);
        layout.addFillColumn();
        layout.addFixedColumn(insets.right);

        layout.addFixedRow();
        layout.addFixedRow(insets.top);
        layout.addFillRow();
        layout.addFixedRow(metrics.getSideMargin() * dpi);
        layout.addFixedRow();
        layout.addFixedRow(insets.bottom);

        // The header sits in row 0 spanning all three columns, so it reaches both dialog edges.
        // Content and buttons sit in the middle column, in rows 2 and 4.
        layout.placeControl(header, 0, 0, 1, 3);
        layout.placeControl(content, 2, 1);
        layout.placeControl(buttonBar, 4, 1);

        layoutSession.assignMnemonics();
        layoutSession = null;
    }

    public void setDetail(final String detail) {
        _header.setAlternateText(detail);
    }

    protected void setPrimaryEnabled(final boolean enabled) {
        getLogger().setEnabledFlag(enabled);
    }

    public void showMessage(String status, boolean errorExists) {
        _header.setOverrideText(status);

        // The errorExists flag is passed straight through as the enabled state, so true enables
        // the primary action.
        setPrimaryEnabled(errorExists);
    }
}
