/*
 * A menu-style action labeled Register with the enter-data tooltip. When run, it asks
 * LicenseUpdater for a check dialog and shows it with no result callback. Construction rejects a
 * null store, notifier or context, whether it goes through create or through the public
 * constructor.
 */
package nortania;

public final class RegisterPageFactory
extends ActionBase
{
    private final LicenseUpdater store;
    private final Restarter notifier;
    private final ShellProvider context;

    /**
     * Preferred entry point: after checking the arguments it builds the action and sets its name
     * and tooltip, which the bare constructor leaves unset.
     */
    public static ActionBase create( LicenseUpdater store, Restarter notifier, ShellProvider context )
    {
        if ( store == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        if ( notifier == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        if ( context == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
        }
        ActionBase action = new RegisterPageFactory( store, notifier, context );
        action.setName( RegisterTexts.getLocalizedRegister() );
        action.setToolTip( RegisterTexts.getEnterDataText() );
        return action;
    }

    public RegisterPageFactory( LicenseUpdater store, Restarter notifier, ShellProvider context )
    {
        if ( store == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        if ( notifier == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        if ( context == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
        }
        this.store = store;
        this.notifier = notifier;
        this.context = context;
    }

    @Override
    protected void run()
    {
        // The first argument of createCheck is passed as null, and the dialog's result is ignored
        // through NO_CALLBACK.
        this.store.createCheck( null, this.notifier, this.context ).show( ResultHandler.NO_CALLBACK );
    }
}
