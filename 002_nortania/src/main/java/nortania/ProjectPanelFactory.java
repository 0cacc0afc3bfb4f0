/*
 * Waiter that builds the license dialog on request. If the evaluation state is unset it shows the
 * setup LicenseDialog; otherwise it shows the license updater's check dialog. All inputs are
 * captured at construction and passed on unchanged.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ProjectPanelFactory extends BlockingResultWaiter
{
    final UpdateSchedule model;
    final NortaNiaMain owner;
    final LicensePolicy settings;
    final LicenseType dataSource;
    final AppPaths2 targetStore;
    final SettingsManager keyMap;
    final LicenseUpdater viewFactory;

    ProjectPanelFactory(NortaNiaMain guiapp, UpdateSchedule eventconsumer, LicensePolicy licensepolicy, LicenseType licensetype, final AppPaths2 resourcestorage, final SettingsManager settingsstorage,
            LicenseUpdater licenseviewfactory)
    {
        super();
        owner = guiapp;
        model = eventconsumer;
        settings = licensepolicy;
        dataSource = licensetype;
        targetStore = resourcestorage;
        keyMap = settingsstorage;
        viewFactory = licenseviewfactory;
    }

    @Override
    protected BaseDialog2 createDialog()
    {
        ScheduleView view = new ScheduleView(model);
        ShellProvider context = QSwt.getServices().getDefaultProvider();
        BaseDialog2 dialog = settings.isEvaluationUnset() ? new LicenseDialog(dataSource, targetStore, view, keyMap, viewFactory, context) :
                viewFactory.createCheck(dataSource, null, context);

        // A null from createCheck raises IllegalStateException.
        if(dialog == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        else
            return dialog;
    }

}
