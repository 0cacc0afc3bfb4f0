/*
 * Builds a modal message box with an icon, a message, optional scrollable details and a row of
 * buttons supplied by a subclass. layoutContent creates the button area first, measures the space
 * left between icon and buttons to set the details width, builds the message content, assigns
 * mnemonics once everything is registered, and places the parts in a five-column grid. When a link
 * callback is given, the details become a link control whose clicks are passed to that callback.
 * Subclasses provide the buttons through createActionButton and may return the default button,
 * which also receives the initial focus.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.Callback;
import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public abstract class MessageDialog extends BaseDialog2 {
    static final LeveledLog messageLog = Logging.getLogger("q.messageDialog");
    public static final @NotNull MessageIconSource INFO =
        new MessageIconSource("info", Icons.getInfoIcon(), null);
    public static final @NotNull MessageIconSource WARNING =
        new MessageIconSource("warning", Icons.getWarningIcon(), Icons.getWarningIcon());
    public static final @NotNull MessageIconSource ERROR =
        new MessageIconSource("error", Icons.getErrorIcon(), Icons.getErrorIcon());
    public static final @NotNull MessageIconSource QUESTION =
        new MessageIconSource("question", Icons.getQuestionIcon(), null);
    private final @NotNull MessageIconSource type;
    private final String message;
    private final String detailsText;
    final Callback linkListener;
    private boolean scrollable = true;

    /**
     * Each shorter constructor delegates to the full one and then repeats the null checks; the
     * argument numbers in the messages follow that constructor's own parameter positions.
     */
    protected MessageDialog(@NotNull MessageIconSource type, @NonNls @NotNull String title, @NotNull String message, String details, @NotNull ShellProvider parentShell) {
        this(type, title, message, details, null, parentShell);
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (message == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
    }

    protected MessageDialog(@NotNull MessageIconSource type, @NonNls @NotNull String title, @NotNull String message, String detailsText, Callback callback, @NotNull ShellProvider parentShell) {
        // The style passed on is a fixed flag set, plus one more bit when debug utilities are
        // loaded.
        this(0x860 | (DebugUtils.debugUtilsLoaded ? 16 : 0), type, title, message, detailsText, callback, parentShell);
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (message == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
    }

    protected MessageDialog(int style, @NotNull MessageIconSource type, @NonNls @NotNull String title, @NotNull String message, String details, @NotNull ShellProvider parentShell) {
        this(style, type, title, message, details, null, parentShell);
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (message == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
    }

    protected MessageDialog(int style, @NotNull MessageIconSource type, @NonNls @NotNull String title, @NotNull String message,
            String details, Callback callback, @NotNull ShellProvider parentShell) {
        // The extra bit is combined with every style a subclass passes, so all message dialogs
        // share it.
        super(style | 0x10000000, parentShell);
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (message == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        this.type = type;
        this.message = message;
        detailsText = details;
        linkListener = callback;
        setTitle(title);
    }

    @Override
    protected void layoutContent(@NotNull Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        MnemonicAssigner mnemonics = MnemonicAssigner.createRoot();
        Composite content = WidgetFactory.createPanel(shell);
        // Buttons and icon are created before the message so their bounds can limit the width of
        // the details text.
        Control buttonArea = createButtonArea(mnemonics, content);
        Control icon = type.createControl(content);
        LayoutMetrics layoutMetrics = LayoutMetrics.getDefault();
        ButtonMetrics margin = layoutMetrics.getDialogInsets(content);
        int dpiFactor = GuiUtils.getDpiFactor(content);
        Control messageArea = createContent(content, computeWidth(buttonArea, icon, layoutMetrics.getLineHeight() * dpiFactor), mnemonics);
        // Called after both buttons and content are built, so mnemonics are assigned over all
        // registered controls at once.
        mnemonics.assignMnemonics();
        if (Platform.isMac()) {
            // Columns are left margin, icon, glue, message, right margin; rows are top margin,
            // message, side-margin gap, buttons, bottom margin.
            TableGridLayout layout = TableGridLayout.create(content);
            layout.addFixedColumn(margin.left);
            layout.addFixedColumn();
            layout.addGlueColumnSized();
            layout.addFillColumn();
            layout.addFixedColumn(margin.right);
            layout.addFixedRow(margin.top);
            layout.addFillRow();
            layout.addFixedRow(layoutMetrics.getSideMargin() * dpiFactor);
            layout.addFixedRow();
            layout.addFixedRow(margin.bottom);
            layout.placeControl(icon, 1, 1, 1, 1, true, true, false, true);
            layout.placeControl(messageArea, 1, 3);
            // On Mac the buttons sit only under the message column.
            layout.placeControl(buttonArea, 3, 3);
        } else {
            TableGridLayout layout = TableGridLayout.create(content);
            layout.addFixedColumn(margin.left);
            layout.addFixedColumn();
            layout.addGlueColumnSized();
            layout.addFillColumn();
            layout.addFixedColumn(margin.right);
            layout.addFixedRow(margin.top);
            layout.addFillRow();
            layout.addFixedRow(layoutMetrics.getSideMargin() * dpiFactor);
            layout.addFixedRow();
            layout.addFixedRow(margin.bottom);
            layout.placeControl(icon, 1, 1, 1, 1, true, true, false, true);
            layout.placeControl(messageArea, 1, 3);
            // Elsewhere the button row starts at the icon column and spans to the message column.
            layout.placeControl(buttonArea, 3, 1, 1, 3);
        }
    }

    @Override
    protected void focusFirstControl() {
        // The default button gets focus when one exists; otherwise the base class picks the first
        // control.
        Button defaultButton = getShell().getDefaultButton();
        if (defaultButton != null) {
            defaultButton.setFocus();
        } else {
            super.focusFirstControl();
        }
    }

    protected final @Nls String getMessage() {
        return message;
    }

    protected final Button createButton(@Nls String text, int returnCode, @NotNull ButtonKind buttonKind, @NotNull ButtonPanel panel, MnemonicAssigner mnemonics) {
        // Wraps text and return code in an action that belongs to this dialog.
        return createButton(new ResultAction(this, text, returnCode), buttonKind, panel, mnemonics);
    }

    protected final Button createButton(@NotNull ActionBase action, @NotNull ButtonKind buttonKind, @NotNull ButtonPanel panel, MnemonicAssigner mnemonics) {
        Button button = panel.addButton(action, buttonKind);
        if (mnemonics != null) {
            mnemonics.addButton(button);
        }
        return button;
    }

    protected Control createContent(@NotNull Composite parent, int maxTextWidth, MnemonicAssigner mnemonics) {
        // Without details only the message label is returned; the maximum width is not used.
        if (detailsText == null) {
            return createMessageControl(parent);
        }
        Composite content = WidgetFactory.createPanel(parent);
        // Single-element output array filled by the details control with its text width, which
        // then sizes the column; it stays 0 when the plain label path is taken.
        int[] textWidths = new int[1];
        Control messageText = createMessageControl(content);
        Control control = createMessageText(detailsText, textWidths, maxTextWidth, content);
        TableGridLayout layout = TableGridLayout.create(content);
        layout.addFillColumn(textWidths[0]);
        layout.addFixedRow();
        // A row one character high separates the message from the details.
        layout.addRowSizedByCharHeight();
        layout.addFillRow();
        layout.placeControl(messageText, 0, 0);
        layout.placeControl(control, 2, 0);
        return content;
    }

    protected Control createMessageText(@Nls String text, int[] textWidths, int maxWidth, @NotNull Composite content) {
        if (!scrollable) {
            Label label = new Label(content, SWT.WRAP);
            final Font defaultFont = QSwt.getResources().getSystemFont();
            label.setFont(defaultFont);
            label.setText(text);
            return label;
        }
        // The bounded scroller keeps the preferred size within half the screen in each direction,
        // so long details scroll rather than enlarge the dialog.
        ScrolledComposite scroller = new BoundedScrolledComposite(this, content, SWT.V_SCROLL | SWT.H_SCROLL);
        scroller.setExpandHorizontal(true);
        scroller.setExpandVertical(true);
        Control container;
        // Links are used only when a callback exists, so a click always has a receiver.
        if (linkListener != null) {
            container = ControlFactory.createLink(text, QSwt.getResources().getSystemFont(), maxWidth, textWidths, scroller,
                new LinkSelectionListener(this));
        } else {
            final Font defaultFont = QSwt.getResources().getSystemFont();
            container = ControlFactory.createLabel(text, defaultFont, maxWidth, textWidths, scroller);
        }
        scroller.setContent(container);
        // The listener is given both scroller and content so the scroll size can be recomputed
        // when the area is resized.
        scroller.addControlListener(new ScrollResizeListener(this, scroller, container));
        return scroller;
    }

    protected Control createMessageControl(@NotNull Composite parent) {
        // The message is bold on Mac, or elsewhere when details follow it, so it reads as a
        // heading above them.
        Font font = Platform.isMac() || detailsText != null ? QSwt.getResources().getBoldFont() : QSwt.getResources()
            .getSystemFont();
        // A message of 120 characters without details gets 500, scaled by DPI, so 1000 at factor
        // 2; a short message or any message with details gets 300.
        int minTextWIdth = detailsText == null && message.length() > 80 ? 500 : 300;
        return ControlFactory.createLabel(message, font, minTextWIdth * GuiUtils.getDpiFactor(parent), parent);
    }

    /**
     * Width left for text between the icon and the buttons' left edge, less one line height as a
     * gap, and never less than 300 scaled by DPI. With buttons at x 400, icon at x 20 and a gap of
     * 16, the result is 364 at factor 1.
     */
    private int computeWidth(Control buttonArea, Control icon, int minColumnGap) {
        int buttonsX = buttonArea.getBounds().x;
        int iconX = icon.getBounds().x;
        int maxWidth = buttonsX - iconX - minColumnGap;
        return Math.max(300 * GuiUtils.getDpiFactor(buttonArea), maxWidth);
    }

    void updateScrollSize(@NotNull ScrolledComposite scrolledComposite, Control control) {
        // The content is measured at the current client width, so text wraps and mostly the height
        // drives scrolling.
        scrolledComposite.setMinSize(control.computeSize(scrolledComposite.getClientArea().width, SWT.DEFAULT));
        ScrollBar vBar = scrolledComposite.getVerticalBar();
        if (vBar != null) {
            // One arrow click scrolls 6 pixels and one page click 60.
            int pageSize = 6;
            vBar.setIncrement(pageSize);
            vBar.setPageIncrement(pageSize * 10);
        }
    }

    private Control createButtonArea(MnemonicAssigner mnemonics, @NotNull Composite parent) {
        ButtonPanel panel = new ButtonPanel(parent);
        // The subclass adds its buttons and returns the one that should react to Enter, or null
        // for none.
        Button defaultButton = createActionButton(panel, mnemonics);
        if (defaultButton != null) {
            setDefaultButton(defaultButton);
        }
        return panel.createControl();
    }

    protected abstract Button createActionButton(ButtonPanel panel, MnemonicAssigner mnemonics);
}
