/*
 * License setup wizard. prepareShell builds a license-type page from the license file and the
 * welcome text for the license type, then a crash-reporting page. The settings manager's store is
 * used twice: its list settings go to the base class, and its toggle view goes to the
 * crash-reporting page.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.GuiUtils;

final class LicenseDialog extends LicenseActivation
{
    public LicenseDialog(@NotNull LicenseType licensetype, AppPaths2 resourcestorage, ScheduleView view, final SettingsManager settingsstorage, LicenseUpdater licenseviewfactory, ShellProvider context)
    {
        super(licensetype, view, settingsstorage.getSettingsStore().getListSettings(), AppFactory.getInstance(), licenseviewfactory, context);
        if(licensetype == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));

        project = licensetype;
        appContext = resourcestorage;
        licenseSettings = settingsstorage.getSettingsStore().asSettings();
        setTitle(LicenseTexts3.getSetupTitle());
        // Renames the fourth action returned by getLogger() with the exit label.
        getLogger().getFourthAction().setName(LicenseTexts3.getExitLabel());
    }

    @Override
    protected void prepareShell()
    {
        File file = getListener().getLicenseFile();
        // The page width is 500 scaled by the shell's DPI factor, so a factor of 2 gives 1000.
        new SynchronizePage("License Type", LicenseTexts3.getWelcomeMessage(project), this, LicenseAction.getLicenseUrl(appContext), getContext(), 500 * GuiUtils.getDpiFactor(getShell()), LicenseTexts.INSTANCE, file);
        prepareFile(file);
        licensePage = new LicensePage(this, licenseSettings);
    }

    @Override
    protected void stepBack()
    {
        // Goes back to the crash-reporting page, which exists only after prepareShell has run.
        goToStep(licensePage);
    }

    /**
     * Finishing takes no extra action here.
     */
    @Override
    protected void onFinish()
    {
    }

    @NotNull
    private final LicenseType project;
    private final AppPaths2 appContext;
    private final Toggleable licenseSettings;
    private LicensePage licensePage;
}
