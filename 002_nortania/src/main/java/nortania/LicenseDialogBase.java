/*
 * Base for license dialogs that let the user pick a license file, check it, and fetch or retry a
 * license. createControl must run before run, reload, setBusy or setStatus, because it creates the
 * file chooser and status label they use. Long work goes to the updater's executor, with a status
 * text shown while the controls are disabled. parseLicense runs off the SWT thread and returns the
 * task to perform next.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public abstract class LicenseDialogBase implements EditorAction {

    /**
     * License bytes given at construction; when null there is no retry button, and retry does
     * nothing.
     */
    private final byte[] savedLicense;
    final LicenseContext context;
    final LicenseUpdater licenseHolder;
    final UpdateSchedule licenseParser;
    final ProxySettings panelFactory;
    final ShellProvider resources;
    FileSelectionInput fileChooser;
    private final ActionBase mainButton;
    private final ActionBase retryButton;
    private final ActionBase closeButton;
    private Label statusLabel;

    protected abstract boolean isReady();

    protected abstract void applyLicense(byte[] license, boolean trial);

    /**
     * Arguments are checked in order, and the message gives the failing argument's position.
     */
    protected LicenseDialogBase(byte[] license, LicenseUpdater holder, UpdateSchedule parser,
                                ProxySettings settings, LicenseTexts2 source,
                                LicenseContext context, ShellProvider shellProvider, boolean existingLicense) {

        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        } else {
            this.savedLicense = license;
            this.licenseHolder = holder;
            this.licenseParser = parser;
            this.panelFactory = settings;
            this.context = context;
            this.resources = shellProvider;

            // The main action's label depends on whether license bytes were given and whether a
            // license already exists.
            this.mainButton = LicenseRequestFactory.createRequest(source, LicenseTexts3.getSetupAction(license != null, existingLicense), LicenseTexts3.getOpenBrowserLabel(), shellProvider);
            this.retryButton = license != null ? new RetryButton(this, "Retry", license) : null;
            // Labelled with the proxy dialog title plus an ellipsis, and built with the updater
            // and shell provider.
            this.closeButton = new UpdateLicenseTask(this, Messages2.appendEllipsis(Messages2.getProxyDialogTitle()), holder, shellProvider);
        }
    }

    /**
     * Aborts only for the file chooser's path editor, and only when the chosen file is missing or
     * not a regular file; any other editor passes.
     */
    @Override
    public void run(EditorBase editor) throws AbortException {
        if (editor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            if (editor == this.fileChooser.getPathEditor()) {
                File file = this.fileChooser.getFile();
                if (file == null || !file.isFile()) {
                    throw new AbortException();
                }
            }

        }
    }

    public String getTitle() {
        return LicenseTexts3.getLicenseTitle();
    }

    /**
     * Lays out a five-column grid: the path editor sits in column 0 and the browse button in
     * column 4. The status label spans all five columns on its own row. When showInstruction is
     * set, one more row holds a button for the closeButton action, also across five columns.
     */
    public Control createControl(File licenseFile, EditorActionRunner actionRunner, boolean showInstruction, MnemonicAssigner assigner, Composite composite) {
        if (actionRunner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (assigner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        } else {
            Composite panel = WidgetFactory.createPanel(composite);
            this.fileChooser = FileSelectionInput.create(LicenseTexts3.getLicenseFileLabel(), FileChooser.open((KeyedItem) null, (FileActionHandler) null, (String) null), this.resources, panel);
            this.fileChooser.setFile(licenseFile);
            this.statusLabel = WidgetFactory.createLabel(panel);
            ControlBounds.initSize(this.statusLabel);
            this.fileChooser.accept(assigner);
            actionRunner.runAction(this.fileChooser.getPathEditor(), this);
            TableGridLayout grid = TableGridLayout.create(panel);
            grid.addFixedColumn();
            grid.addFixedColumnSized2();
            grid.addFillColumn();
            grid.addFixedColumnSized2();
            grid.addFixedColumn();
            grid.placePanel(this.fileChooser.getPathEditor(), grid.addFixedRow(), 0);
            grid.placeControl(this.fileChooser.getBrowseButton(), grid.lastRowIndex(), 4);
            grid.addRowSizedByCharWidth();
            grid.placeControl(this.statusLabel, grid.addFixedRow(), 0, 1, 5);
            if (showInstruction) {
                grid.addRowSizedByCharWidth();
                Button proxyButton = ComponentFactory.createButton(this.closeButton, panel);
                assigner.addButton(proxyButton);
                grid.placeControl(proxyButton, grid.addFixedRow(), 0, 1, 5, false, false, false, true);
            }

            if (panel == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return panel;
            }
        }
    }

    /**
     * Buttons are added in this order: main, retry when present, then the proxy action, each
     * registered with the mnemonic assigner.
     */
    public void bindButtons(MnemonicAssigner assigner, ButtonPanel buttons) {
        assigner.addButton(buttons.addButton(this.mainButton, ButtonKind.OTHER));
        if (this.retryButton != null) {
            assigner.addButton(buttons.addButton(this.retryButton, ButtonKind.OTHER));
        }

        assigner.addButton(buttons.addButton(this.closeButton, ButtonKind.OTHER));
    }

    public void retry() {
        if (this.savedLicense != null) {
            this.installLicense(this.savedLicense);
        }

    }

    /**
     * Requires a chosen file and clears the chooser before verification starts.
     */
    public void reload() {
        File file = (File) Assertions.checkNotNull(this.fileChooser.getFile());
        this.fileChooser.clear();
        this.verifyFile(file);
    }

    /**
     * The flag goes straight to each control's enabled state, so false disables the chooser and
     * every button.
     */
    protected void setBusy(boolean state) {
        this.fileChooser.setEnabled(state);
        this.mainButton.setEnabledFlag(state);
        if (this.retryButton != null) {
            this.retryButton.setEnabledFlag(state);
        }

        this.closeButton.setEnabledFlag(state);
    }

    protected void setStatus(String status) {
        this.statusLabel.setText(status);
    }

    void setBusyStatus(boolean enabled, String status) {
        this.setBusy(enabled);
        this.setStatus(status);
    }

    /**
     * Disables the controls, shows a progress status, then resolves the file on the updater's
     * executor.
     */
    private void verifyFile(File licenseFile) {
        this.setBusyStatus(false, Messages2.appendEllipsis("Verifying license file"));
        this.licenseHolder.getExecutor().execute(new LicenseFileResolver(this, licenseFile));
    }

    /**
     * Must not run on the SWT thread. Parses the bytes and returns a task that installs the first
     * loaded license. A configuration error returns a reset task instead, and an I/O error is
     * rethrown wrapped in BugException.
     */
    Runnable parseLicense(byte[] bytes) {
        QSwt.checkNotSwtThread();

        UpdateState license;
        try {
            license = (UpdateState) this.licenseParser.loadLicense(new ByteArrayStreamSource(bytes)).getFirst();
        } catch (IOException e) {
            throw new BugException(e);
        } catch (ConfigException2 e) {
            return new ResetLicenseRunnable(this);
        }

        return new LicenseInstallTask(this, license, bytes);
    }

    /**
     * Rejects null bytes and disables the controls with a status naming the updater's host. It
     * then syncs the license on the executor.
     */
    final void installLicense(byte[] license) {
        if (license == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.setBusyStatus(false, Messages2.appendEllipsis("Checking " + this.licenseHolder.getHost() + " for new license file"));
            this.licenseHolder.getExecutor().execute(new LicenseSyncRunnable(this, license));
        }
    }
}
