/*
 * Preferences dialog with a tree of settings pages; the static open method allows at most one at a
 * time. The caller's Preferences are wrapped in an ObjectCloner. The pages load from its result
 * when the dialog is laid out and save into it on OK. The wrapper is written back and the
 * inherited action run only when the proxy page's runWithRequest calls PreferencesCloseTask.
 * DialogCloseAdapter then clears the open marker and, on OK, fires the change notice and saves the
 * settings manager.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;

public final class PreferencesDialog extends PageTreeDialog
{
    /**
     * Passed to the superclass as args; the constructor only checks it is non-null.
     */
    private static final String[] NO_ARGS = new String[1];

    /**
     * Static, so one preferences dialog is shared across all windows; non-null while one is open
     * and reset by DialogCloseAdapter.
     */
    static ShellProvider activeContext;
    private final SettingsPageList directoryDefaults;
    private final UserInterfacePage userInterfacePage;
    private final TextSettingsPage textEditorsPage;
    private final UpdatePanel proxyPage;
    private final UpdateCheckPage licensePage;
    private final CrashFootprintPanel integrationPage;
    /**
     * Set by setSettings before show and nulled by PreferencesCloseTask.
     */
    ObjectCloner settings;

    public static void open(final SettingsManager settings, final UpdateState license, final ShellProvider context) {
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "0"
            }));
        }
        if (license == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "1"
            }));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "2"
            }));
        }
        // Runs on the SWT thread, which the static marker relies on.
        QSwt.checkSwtThread();
        if (PreferencesDialog.activeContext != null) {
            DialogManager.activate(PreferencesDialog.activeContext);
            return;
        }
        PreferencesDialog.activeContext = context;
        final PreferencesDialog dialog = new PreferencesDialog(PreferencesDialog.NO_ARGS, license, context);
        // setSettings must come before show, because layoutContent reads settings.
        dialog.setSettings(settings.getSettingsStore());
        dialog.show(new DialogCloseAdapter(settings));
    }

    private PreferencesDialog(final String[] args, final UpdateState license, final ShellProvider context) {
        // Java requires the super call first, so the argument checks come after it.
        super(67696, args, context);
        if (args == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "0"
            }));
        }
        if (license == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "1"
            }));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "2"
            }));
        }
        this.setTitle(PreferencesStrings.getTitle());
        // Scaled by the DPI factor, so a factor of 2 gives 1000; only the proxy page uses it.
        final int width = 500 * GuiUtils.getDpiFactor(this.getShell());
        this.directoryDefaults = new SettingsPageList("Directory Compare Defaults");
        this.userInterfacePage = new UserInterfacePage();
        this.textEditorsPage = new TextSettingsPage("Text Editors", false, context);
        this.proxyPage = new UpdatePanel(ProxyStrings.getTitle(), "The proxy is used for the " + Messages.checkForNewVersionTitle() + ".", width);
        this.licensePage = new UpdateCheckPage();
        this.integrationPage = new CrashFootprintPanel(PreferencesStrings.getCrashReportingTitle(), PreferencesStrings.getDefaultValue(), false);
    }

    @Override
    protected void createContent2(final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "0"
            }));
        }
        PageNode previous = null;
        // The first directory-defaults page becomes a top-level node and each later one is added
        // under that first node; with pages A, B and C, B and C both sit under A.
        for (final PageContent page : (List<PageContent>)this.directoryDefaults.getPages()) {
            final PageNode node = this.addContentPage(page, previous, composite);
            if (previous == null) {
                previous = node;
            }
        }
        // Text editors is nested under user interface; proxy, license and integration are
        // top-level.
        final PageNode userInterfaceNode = this.addContentPage(this.userInterfacePage, null, composite);
        this.addContentPage(this.textEditorsPage, userInterfaceNode, composite);
        this.addContentPage(this.proxyPage, null, composite);
        this.addContentPage(this.licensePage, null, composite);
        this.addContentPage(this.integrationPage, null, composite);
    }

    @Override
    protected void layoutContent(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                    "0"
            }));
        }
        super.layoutContent(shell);
        // Values are loaded after the base layout has run.
        this.loadSettings((Preferences)this.settings.getResult());
    }

    @Override
    protected void onAction() {
        // If any page's save throws, the error is reported and the method returns, so no
        // write-back happens and super.onAction does not run; pages saved before the failing one
        // have already changed the wrapped result.
        try {
            this.saveSettings((Preferences)this.settings.getResult());
        }
        catch (ReportableException e) {
            ErrorReporter.reportError(e, this.getContext());
            return;
        }
        // The close task runs through the proxy page, which also receives the edited proxy
        // password.
        this.proxyPage.runWithRequest(((Preferences)this.settings.getResult()).getProxyPassword(), new PreferencesCloseTask(this));
    }

    // Runs the inherited action once the close task has written the settings back
    void invokeSuperAction() {
        super.onAction();
    }

    public void setSettings(final Preferences preferences) {
        this.settings = new ObjectCloner(preferences, Preferences.buildDescriptor());
    }

    private void loadSettings(final Preferences preferences) {
        this.textEditorsPage.loadSettings(preferences.getGlobalTextSettings());
        this.userInterfacePage.loadSettings(preferences.getDateFormat());
        this.directoryDefaults.applySettings(preferences.getDirectoryCompare().getDefaultProfileSettings());
        this.proxyPage.addEntry(preferences.getProxySettings(), preferences.getProxyPassword());
        this.licensePage.loadSettings(preferences.getUpdateCheck());
        this.integrationPage.applyState((TextSource)preferences.asSettings());
    }

    /**
     * Pages are saved in the same order loadSettings uses to fill them.
     */
    private void saveSettings(final Preferences preferences) throws ReportableException {
        this.textEditorsPage.saveSettings(preferences.getGlobalTextSettings());
        this.userInterfacePage.saveSettings(preferences.getDateFormat());
        this.directoryDefaults.resetSettings(preferences.getDirectoryCompare().getDefaultProfileSettings());
        this.proxyPage.removeEntry(preferences.getProxySettings());
        this.licensePage.saveSettings(preferences.getUpdateCheck());
        this.integrationPage.collect(preferences.asSettings());
    }
}
