/*
 * Wizard dialog that shows one WizardPage at a time from a PageSequence, with a message header, a
 * side panel holding a StepIndicator, and a bar of four actions. The Back-labelled action calls
 * goPrevious, the Next-labelled one the current page's goForward, the Finish-labelled one its
 * goBack, and the last is cancel. changeStep is the path in this class that switches pages: it
 * hides the old page, shows the new page's control and header text, makes it current and refreshes
 * the button states. buildLayout must run before any page change, because changeStep needs the
 * content panel, the page controls and an existing current page.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public abstract class WizardPanel extends BaseDialog2 {
    private static final LeveledLog LOG = Logging.getLogger("q.wizard");
    /**
     * Holds the ordered pages, which ones are enabled and the current-page pointer; every
     * navigation query here goes through it.
     */
    private final PageSequence steps;
    private final MessagePanel header;
    private final DefaultButtonController buttonBar;
    /**
     * Created in buildLayout and null before that, so setHeader and changeStep cannot run earlier.
     */
    private ContentPanel content;

    protected abstract void prepareShell();

    protected WizardPanel(int mask, ShellProvider parent) {
        this(mask, (Image) null, parent);

        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
    }

    protected WizardPanel(int mask, Image iconSet, ShellProvider parent) {
        super(mask, parent);
        this.steps = new PageSequence();

        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        // The header starts with no title or default text; changeStep fills both from each page.
        header = new MessagePanel((String) null, (String) null, iconSet);
        ActionBase backwardStep = new NextStepAction(this);
        backwardStep.setName(Messages2.getBackLabel());
        ActionBase forwardStep = new BackStepAction(this);
        forwardStep.setName(Messages2.getNextLabel());
        ActionBase finishStep = new FinishStepAction(this);
        finishStep.setName(Messages2.getFinishText());
        ResultAction cancelStep = new ResultAction(this, Messages2.getCancelText(), -1);
        // The controller receives the actions in the order Back, Next, Finish, Cancel.
        buttonBar = new DefaultButtonController(backwardStep, forwardStep, finishStep, cancelStep);
    }

    @Override
    public void cancel() {
        // Clears the widget of the fourth action, the cancel action passed to the controller.
        buttonBar.getFourthAction().clearWidget();
    }

    public final DefaultButtonController getLogger() {
        DefaultButtonController controller = buttonBar;

        if (controller == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return controller;
        }
    }

    /**
     * Returns the current page, or throws IllegalStateException when the sequence has none.
     */
    public final WizardPage hasChildShells() {
        WizardPage page = steps.getCurrentPage();

        if (page == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return page;
    }

    /**
     * Yields null at the last page, and goToStep with null makes changeStep throw
     * IllegalArgumentException.
     */
    public final WizardPage getNextStep() {
        WizardPage currentPage = steps.getCurrentPage();
        WizardPage nextStep = steps.getNextPage(currentPage);
        return nextStep;
    }

    public final WizardPage getPreviousStep() {
        WizardPage currentPage = steps.getCurrentPage();
        WizardPage previousPage = steps.getPreviousPage(currentPage);
        return previousPage;
    }

    public void setHeaderTitle(String text) {
        header.setAlternateText(text);
    }

    /**
     * Reports whether the page is enabled in the sequence, not only whether it was added.
     */
    public final boolean containsStep(WizardPage was) {
        return steps.isPageEnabled(was);
    }

    public void addStep(WizardPage step, boolean active) {
        if (step == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Enabling or disabling a step can change the current page's neighbours, so the button
        // states are refreshed at once.
        steps.setPageEnabled(step, active);
        updateButtons(steps.getCurrentPage());
    }


    public final Composite buildLayout(Composite parent) {
        // Subclass hook that runs before any widget or page control is created.
        prepareShell();
        Composite panel = WidgetFactory.createPanel(parent);
        content = new ContentPanel(panel);
        // Every page control is created inside content before the first changeStep, because
        // getControlOf must find a control for each page it shows.
        steps.createControls(content);
        steps.addListener(content);
        Control buttons = buttonBar.createControl(panel);
        Composite footer = createFooter(panel);
        Control header = this.header.createPanel(panel);
        WizardPage firstPage = steps.getFirstPage();
        // changeStep calls onHide on the current page, so the sequence must already report a
        // current page at this point.
        changeStep(firstPage);
        LayoutMetrics metrics = LayoutMetrics.getDefault();
        ButtonMetrics inset = metrics.getDialogInsets(panel);
        int dpiFactor = GuiUtils.getDpiFactor(panel);
        // Four columns (side panel, sized, fill, right inset) and seven rows. The side panel spans
        // rows 0 to 3 of column 0. The header starts at row 0, column 1, spanning two rows and
        // three columns. The body fills row 3 and the buttons sit in row 5, both in column 2.
        TableGridLayout layout = TableGridLayout.create(panel);
        layout.addFixedColumn();
        layout.addFixedColumnSized();
        layout.addFillColumn();
        layout.addFixedColumn(inset.right);
        layout.addFixedRow(inset.top);
        layout.addGlueRow();
        // Gaps scale with the DPI factor; a factor of 2 makes this row 12 units high.
        layout.addFixedRow(6 * dpiFactor);
        layout.addFillRow();
        layout.addFixedRow(metrics.getSideMargin() * dpiFactor);
        layout.addFixedRow();
        layout.addFixedRow(inset.bottom);
        layout.placeControl(footer, 0, 0, 4, 1);
        layout.placeControl(header, 0, 1, 2, 3);
        layout.placeControl(content, 3, 2);
        layout.placeControl(buttons, 5, 2);
        return panel;
    }

    @Override
    protected void layoutContent(Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        buildLayout((Composite) shell);
    }

    /**
     * The controller's active button becomes the default button. Focus goes to the page's
     * preferred control, else its first focusable control, else that button.
     */
    public final void goToStep(WizardPage step) {
        changeStep(step);
        Button firstButton = buttonBar.getActiveButton();
        focusStep(step, firstButton);
    }

    public final void setHeader(Control title, String device, String stepId) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        content.showControl(title);
        header.setTitleText(device);
        header.setDefaultText(stepId);
    }

    /**
     * onFinish runs before close(2), and close then calls onComplete on every page it reaches.
     */
    public final void finish() {
        onFinish();
        close(2);
    }

    protected void onFinish() {
    }

    public final void goNext() {
        // Must be called on the SWT thread.
        QSwt.checkSwtThread();
        WizardPage targetPage = getNextStep();
        goToStep(targetPage);
    }

    @Override
    protected void onActivate() {
        // Walks the pages from the first one via getNextPage, activating each before the dialog's
        // own activation.
        for (WizardPage wizardPage = steps.getFirstPage(); wizardPage != null; wizardPage = steps.getNextPage(wizardPage)) {
            wizardPage.onActivate();
        }

        super.onActivate();
    }

    @Override
    protected void close(int result) {
        // Every page reached gets onComplete before super.close; WizardStep uses this to reset its
        // flags.
        for (WizardPage wizardPage = steps.getFirstPage(); wizardPage != null; wizardPage = steps.getNextPage(wizardPage)) {
            wizardPage.onComplete();
        }

        super.close(result);
    }

    @Override
    protected void focusFirstControl() {
        WizardPage step = steps.getCurrentPage();
        Button button = buttonBar.getActiveButton();
        focusStep(step, button);
    }

    public Control getControlOf(WizardPage wizardPage) {
        if (wizardPage == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        Control control = steps.getControl(wizardPage);

        // Throws when the sequence holds no control for the page.
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return control;
    }

    protected void changeStep(WizardPage step) {
        if (step == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Order matters. The old page is hidden before the new one is reset, and the body and
        // header change before the current pointer moves. onShow runs only after that pointer
        // moves, and the buttons are updated last. Switching to the current page hides and
        // re-shows it.
        WizardPage oldStep = steps.getCurrentPage();
        oldStep.onHide();
        step.resetState();
        Control control = getControlOf(step);
        String title = step.getTitle();
        String stepId = step.getStepId();
        setHeader(control, title, stepId);
        steps.setCurrentPage(step);
        step.onShow();
        updateButtons(step);
    }

    /**
     * Passes the page to the sequence's addPage; unlike addStep, the button states are not
     * refreshed afterwards.
     */
    final void removeStep(WizardPage removedStep) {
        if (removedStep == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        steps.addPage(removedStep);
    }

    void showMessage(String text, boolean severe) {
        String suffix = ": " + text;
        // For text "x" and severe true, this logs "message (true" followed by toString() and then
        // "): x".
        LOG.info("message (" + severe + toString() + ")" + suffix);
        header.setOverrideText(text);
        // severe also sets whether the fourth action's button is enabled.
        buttonBar.setFourthEnabled(severe);
    }

    public void goPrevious() {
        WizardPage page = getPreviousStep();
        goToStep(page);
    }

    private void updateButtons(WizardPage wizardPage) {
        if (wizardPage == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Previous comes from the given page and next from the sequence's current page. In
        // changeStep these are the same page, because setCurrentPage has already run.
        WizardPage previous = steps.getPreviousPage(wizardPage);
        buttonBar.setSecondEnabled(previous != null);
        WizardPage next = steps.getNextPage(steps.getCurrentPage());
        buttonBar.setThirdEnabled(next != null);
    }

    void forwardCurrentPage() {
        // Throws IllegalStateException when there is no current page; finishCurrentPage behaves
        // the same.
        WizardPage step = hasChildShells();
        step.goForward();
    }

    void finishCurrentPage() {
        WizardPage step = hasChildShells();
        step.goBack();
    }

    private void focusStep(WizardPage wizardPage, Button button) {
        if (wizardPage == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // A non-null button becomes the default button even when focus goes to another control.
        if (button != null) {
            setDefaultButton(button);
        }

        // createHeader supplies the page's preferred focus control, if there is one.
        Control component = wizardPage.createHeader();

        if (component == null) {
            Control wizardControl = getControlOf(wizardPage);
            component = GuiUtils.findFirstFocusable(wizardControl);
        }

        if (component == null) {
            component = button;
        }

        if (component != null) {
            component.setFocus();
        }
    }

    private Composite createFooter(Composite parent) {
        // Side panel with a system background color. It has a SeparatorPainter registered for
        // listener type 9 and a StepIndicator that shares the page sequence and background color,
        // placed after the left and top insets.
        Composite content = WidgetFactory.createPanel(parent);
        int backgroundColorId = 25;
        Display display = content.getDisplay();
        Color backgroundColor = display.getSystemColor(backgroundColorId);
        content.setBackground(backgroundColor);
        content.addListener(9, new SeparatorPainter(this, content));
        LayoutMetrics metrics = LayoutMetrics.getDefault();
        ButtonMetrics inset = metrics.getDialogInsets(content);
        TableGridLayout layout = TableGridLayout.create(content);
        layout.addFixedColumn(inset.left);
        layout.addFixedColumn();
        layout.addFixedColumnSized();
        layout.addFixedRow(inset.top);
        layout.addFixedRow();
        layout.addRowSizedByCharWidth();
        StepIndicator stepIndicator = new StepIndicator(backgroundColor, steps, content);
        layout.placeControl(stepIndicator, 1, 1);
        return content;
    }

}
