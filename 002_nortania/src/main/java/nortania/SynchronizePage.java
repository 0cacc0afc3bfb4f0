/*
 * Wizard step where the user accepts the license agreement and chooses among three license
 * options. createControl builds the agreement checkbox with its link and three radio buttons with
 * description labels. It registers the page as an EditorAction that aborts while the checkbox is
 * clear. updateEnabledState, rerun by listeners on each change, enables options from the checkbox
 * and the activation's license type. goForward then saves empty license data, calls cancelFile on
 * the wizard, or shows the non-commercial dialog, whose OK saves null data.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class SynchronizePage extends WizardStep implements EditorAction {
    private final String name;
    /**
     * Package-visible so OpenLinkListener can read it.
     */
    final String productId;
    private final LicenseTextProvider texts;
    private final ShellProvider context;
    /**
     * Passed as the int argument of every description label.
     */
    private final int style;
    /**
     * Read once in the constructor, so later license type changes in the wizard are not seen here.
     */
    private final LicenseType licenseStatus;
    private final File licenseFile;
    /**
     * As wired in createControl: purchaseRadio shows the evaluation text, trialRadio the purchased
     * text and otherRadio the non-commercial text. fileBrowser, trialBrowser and otherBrowser are
     * their respective description labels.
     */
    private RadioButton trialRadio;
    private RadioButton purchaseRadio;
    private RadioButton otherRadio;
    private Control fileBrowser;
    private Control trialBrowser;
    private Control otherBrowser;
    /**
     * Null until createControl runs; run checks for that.
     */
    private CheckboxField confirmBox;
    /**
     * Set true in the constructor and never changed in this class, so updateEnabledState depends
     * only on the checkbox.
     */
    private boolean firstRun;

    public SynchronizePage(@NotNull String pageTitle, @NotNull String pageName, @NotNull LicenseActivation pageActivation, @NotNull String productId, @NotNull ShellProvider context, int browserStyle, @NotNull LicenseTextProvider texts, File file) {
        super(pageTitle, pageActivation);
        this.firstRun = true;
        this.name = pageName;
        this.productId = productId;
        this.context = context;
        this.style = browserStyle;
        this.texts = texts;
        this.licenseFile = file;
        // super has already set the wizard, so the license type can be read here; the cast
        // requires a LicenseActivation.
        this.licenseStatus = ((LicenseActivation) this.getWizard()).getLicenseType();
    }

    @Override
    public void run(@NotNull EditorBase editor) throws AbortException {
        if (editor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            // Only the agreement checkbox can abort, and only while it is unticked; the three
            // radio buttons always pass.
            if (this.confirmBox != null && editor == this.confirmBox && !this.confirmBox.isSelected()) {
                throw new AbortException();
            }
        }
    }

    @Override
    public String getStepId() {
        return this.name;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            Composite panel = WidgetFactory.createPanel(parent);
            // Created first because updateEnabledState, called below, reads it.
            this.confirmBox = new CheckboxField(LicenseTexts3.getAgreementPrefix(), panel);
            this.confirmBox.addListener(new RefreshOnChangeListener(this));
            // A small inner layout places the checkbox and the agreement link side by side in
            // fixed columns.
            TableGridLayout agreementLayout = new TableGridLayout(panel);
            agreementLayout.addFixedRow();
            agreementLayout.placeControl(this.confirmBox.getInputControl(), 0, agreementLayout.addFixedColumn(), false, true, false, true);
            agreementLayout.placeControl(WidgetFactory.createLink(LicenseTexts3.getAgreementLink(), new OpenLinkListener(this), panel), 0, agreementLayout.addFixedColumn(), false, true, false, true);
            ButtonConfigurer configurer = new ButtonConfigurer();
            this.purchaseRadio = new RadioButton(this.texts.getEvaluationTitle(), configurer, panel);
            this.fileBrowser = ControlFactory.createLabel(this.texts.getEvaluationDescription(), QSwt.getResources().getSystemFont(), this.style, panel);
            this.trialRadio = new RadioButton(this.texts.getPurchasedTitle(), configurer, panel);
            this.trialBrowser = ControlFactory.createLabel(this.texts.getPurchasedDescription(), QSwt.getResources().getSystemFont(), this.style, panel);
            this.otherRadio = new RadioButton(this.texts.getNonCommercialTitle(), configurer, panel);
            this.otherBrowser = ControlFactory.createLabel(this.texts.getNonCommercialDescription(), QSwt.getResources().getSystemFont(), this.style, panel);
            // The evaluation option is selected by default when no license exists and no file was
            // given; otherwise the purchased option is selected.
            if (this.licenseStatus == LicenseType.MISSING && this.licenseFile == null) {
                this.purchaseRadio.select();
            } else {
                this.trialRadio.select();
            }

            // Runs once before the radio listeners are attached, so the initial enabled state
            // matches the checkbox.
            this.updateEnabledState();
            RefreshOnUpdateListener enabledHandler = new RefreshOnUpdateListener(this);
            this.trialRadio.addListener(enabledHandler);
            this.purchaseRadio.addListener(enabledHandler);
            this.otherRadio.addListener(enabledHandler);
            // The context serves as the EditorActionRunner, so this page's run is consulted for
            // all four editors.
            this.registerWith(this.getContext());
            MnemonicAssigner mnemonics = MnemonicAssigner.createRoot();
            this.trialRadio.accept(mnemonics);
            this.purchaseRadio.accept(mnemonics);
            this.otherRadio.accept(mnemonics);
            this.confirmBox.accept(mnemonics);
            // Assigned only after all four editors have joined the root, so their mnemonics do not
            // clash.
            mnemonics.assignMnemonics();
            // Radios and the agreement row span both columns. Description labels sit in column 1
            // only, so they appear indented under their radio.
            TableGridLayout layoutIntegration = TableGridLayout.create(panel);
            layoutIntegration.addGlueColumnSized();
            layoutIntegration.addFillColumn();
            int rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeLayout(agreementLayout, rowIndex, 0, 1, 2);
            layoutIntegration.addRowSizedByCharHeight();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeWrapper(this.purchaseRadio, rowIndex, 0, 1, 2);
            layoutIntegration.addRowSizedByCharWidth();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeControl(this.fileBrowser, rowIndex, 1);
            layoutIntegration.addRowSizedByCharHeight();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeWrapper(this.trialRadio, rowIndex, 0, 1, 2);
            layoutIntegration.addRowSizedByCharWidth();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeControl(this.trialBrowser, rowIndex, 1);
            layoutIntegration.addRowSizedByCharHeight();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeWrapper(this.otherRadio, rowIndex, 0, 1, 2);
            layoutIntegration.addRowSizedByCharWidth();
            rowIndex = layoutIntegration.addFixedRow();
            layoutIntegration.placeControl(this.otherBrowser, rowIndex, 1);
            layoutIntegration.addRowSizedByCharHeight();
            return panel;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        ((LicenseActivation) this.getWizard()).stepForward();
    }

    @Override
    public final void goForward() {
        // The third option needs the non-commercial confirmation dialog first
        if (this.otherRadio.isSelected()) {
            this.showLicenseDialog();
        } else if (!this.trialRadio.isSelected()) {
            this.saveEmptyLicense();
        } else {
            ((LicenseActivation) this.getWizard()).cancelFile();
        }

    }

    protected void showLicenseDialog() {
        // The wizard does not advance here; the ContinueAction saves data only if the user
        // confirms.
        NonCommercialLicensePage licenseConfirmation = new NonCommercialLicensePage(this.context);
        licenseConfirmation.show(new ContinueAction(this));
    }

    protected void saveEmptyLicense() {
        // An empty array, distinct from the null that ContinueAction passes for the non-commercial
        // path.
        this.saveLicense(new byte[0]);
    }

    /**
     * Shared by both save paths; the data goes to the wizard, which must be a LicenseActivation.
     */
    void saveLicense(byte[] licenseData) {
        ((LicenseActivation) this.getWizard()).setLicenseData(licenseData);
    }

    /**
     * The page is the action for all four editors, and its run aborts only for the unticked
     * agreement box.
     */
    private void registerWith(EditorActionRunner editorRunner) {
        editorRunner.runAction(this.trialRadio, this);
        editorRunner.runAction(this.purchaseRadio, this);
        editorRunner.runAction(this.otherRadio, this);
        editorRunner.runAction(this.confirmBox, this);
    }

    final void updateEnabledState() {
        // For example, with the box ticked, showControls is true; with it cleared, it is false and
        // every option below is disabled.
        boolean showControls = this.firstRun && this.confirmBox.isSelected();
        // With no license and no file, all three options and their labels follow the checkbox.
        if (this.licenseStatus == LicenseType.MISSING && this.licenseFile == null) {
            RadioButton.setGroupEnabled(showControls, this.purchaseRadio, this.trialRadio, this.otherRadio);
            this.fileBrowser.setEnabled(showControls);
            this.trialBrowser.setEnabled(showControls);
            this.otherBrowser.setEnabled(showControls);
        } else if (this.licenseStatus == LicenseType.TRIAL_START && this.licenseFile == null) {
            RadioButton.setGroupEnabled(showControls, this.purchaseRadio, this.trialRadio);
            this.fileBrowser.setEnabled(showControls);
            this.trialBrowser.setEnabled(showControls);
            this.otherRadio.setEnabled2(false);
            this.otherBrowser.setEnabled(false);
        } else {
            // In every other case, only trialRadio, the purchased option, can be enabled, which
            // matches createControl selecting it here.
            this.purchaseRadio.setEnabled2(false);
            this.fileBrowser.setEnabled(false);
            this.otherRadio.setEnabled2(false);
            this.otherBrowser.setEnabled(false);
            this.trialRadio.setEnabled2(showControls);
        }

    }

}
