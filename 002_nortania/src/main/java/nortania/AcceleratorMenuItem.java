/*
 * Wires the application menu's about, preferences and quit handlers to the owning container, and
 * builds the file menu's actions when the item is added to a menu. The container given to the
 * constructor supplies every service these handlers use: the diff runner, the session context, the
 * project license and the action registry. addToMenu works in a fixed order. It creates the menu
 * model, builds and registers an action set from the user's directory-compare key bindings, then
 * opens the model into the target menu.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

final class AcceleratorMenuItem extends MacAppMenu
{
    public AcceleratorMenuItem(@NotNull AppContainer owner)
    {
        // The superclass receives the application name before the null check, because the super
        // call has to come first.
        super(AppPaths.getName());

        if(owner == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {"0"}));
        else
        {
            this.owner = owner;
            return;
        }
    }

    @Override
    protected void onAbout()
    {
        owner.getDiffRunner().open(QSwt.getServices().getDefaultProvider());
    }

    @Override
    protected void onPreferences()
    {
        PreferencesDialog.open(owner.getSessionContext(), owner.getProject().getLicense(), QSwt.getServices().getDefaultProvider());
    }

    @Override
    public void perform()
    {
        // Quitting closes the owner's session context.
        owner.getSessionContext().close();
    }

    /**
     * The controller argument is ignored; the handlers always use the owner passed at
     * construction.
     */
    @Override
    public void setController(ApplicationController applicationcontroller) {
    }

    @Override
    public void addToMenu(@NotNull Menu menu, ApplicationController applicationcontroller) {
        if(menu == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {"0"}));

        AcceleratorSection modeltype = new AcceleratorSection();

        Diagnostics.logInfo("use common accelerators");

        Accelerators usersettings = owner.getSessionContext().getSettings();
        KeyStrokeMapping keylisteners = usersettings.getDirectoryCompare();
        // The action set ties the model's menu model to the owner's registry and to the
        // directory-compare key bindings.
        ActionSet actionset = new ActionSet(modeltype.getMenuModel(), owner.getRegistry(), keylisteners);

        ActionRegistrar.registerNewActions(actionset, owner, null, QSwt.getServices().getDefaultProvider());
        // Registration runs after registerNewActions, so the actions added there are in the set
        // that is registered and then handed to the model.
        actionset.register();

        // MenuSupplier pairs this item with the target menu, so the model fills that menu.
        modeltype.openDialog(actionset.getActions(), new MenuSupplier(this, menu));
    }

    private final AppContainer owner;
}
