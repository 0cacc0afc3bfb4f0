package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of a simple topic bus for commands launched from
 * menus.
 */
public final class CommandRegistry
        implements CommandDispatcher
{
    /**
     * Handler storage.
     */
    private final Map handlers = new HashMap();

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispatch( String command, MenuProvider menuProvider )
    {
        Handler handler = ( Handler ) handlers.get( command );
        if ( handler == null )
        {
            throw new BugException( "No handler registered for " + command );
        }

        handler.accept( menuProvider.getMenu() );
    }

    /**
     * Register a <code>handler</code> for the specified <code>command</code>.
     *
     * @param command the command name
     * @param handler the command's handler which is notified when such a
     *                command is launched from a menu
     */
    public void register( String command, Handler handler )
    {
        if ( command == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        if ( handler == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        Assertions.check( !handlers.containsKey( command ) );
        handlers.put( command, handler );
    }
}
