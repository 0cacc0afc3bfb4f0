package nortania;

/**
 * A simple interface to call commands.
 */
public interface CommandDispatcher
{
    /**
     * Calls a command with the specified <code>command</code> identifier.
     *
     * @param command an identifier value
     * @param menuProvider the menu provider.
     */
    public void dispatch( String command, MenuProvider menuProvider );
}
