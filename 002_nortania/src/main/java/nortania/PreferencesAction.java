/*
 * Action that opens the preferences dialog with the application's session context and project
 * license, parented on the given shell provider. The create factory builds one and names it with
 * PreferencesStrings.getLocalizedTitle.
 */
package nortania;

/**
 * The action for opening the preferences dialog.
 */
public final class PreferencesAction extends ActionBase {
    private final AppContainer app;
    private final ShellProvider context;

    public static ActionBase create(AppContainer provider, ShellProvider context) {
        ActionBase action = new PreferencesAction(provider, context);
        action.setName(PreferencesStrings.getLocalizedTitle());
        return action;
    }

    public PreferencesAction(AppContainer app, ShellProvider context) {
        // Both arguments are required; a null app or context is rejected as argument 0 or 1.
        if (app == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.app = app;
            this.context = context;
        }
    }

    @Override
    protected void run() {
        PreferencesDialog.open(this.app.getSessionContext(), this.app.getProject().getLicense(), this.context);
    }
}
