/*
 * Adds a "customize" command to a menu and opens the accelerator customization dialog when that
 * command runs. addCustomizeCommand puts the identifier into both the menu and the action
 * registry, and create builds the concrete action, a DefaultAcceleratorsGroup. Each run builds a
 * fresh CustomizeAcceleratorsPage from the five stored collaborators. It passes the page a
 * CustomizeTask, so the subclass's performCustomize runs only when the dialog ends with OK.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;
import org.jetbrains.annotations.NotNull;

public abstract class AcceleratorsCustomizeGroup
    extends ActionBase
{
    /**
     * Shared identifier that links the menu entry, the registry text and the action.
     */
    public static final IdentifierValue CUSTOMIZE_ID = IdentifierValue.of( "customize" );

    @NotNull
    private final KeyStrokeMapper      accelerators;
    @NotNull
    private final MenuModel            keyBindingStore;
    @NotNull
    private final ActionRegistry    commandRegistry;
    @NotNull
    private final WindowStateSource           imageCache;
    @NotNull
    private final ShellProvider     appContext;

    /**
     * Called through CustomizeTask after the dialog ends with OK; DefaultAcceleratorsGroup uses it
     * to refresh its ActionRegistry3.
     */
    protected abstract void performCustomize();

    public static void addCustomizeCommand( @NotNull final MenuNode2 mainMenu, @NotNull final ActionRegistry commandRegistry )
    {
        mainMenu.addAction( CUSTOMIZE_ID );
        // Registers display text and a description under the same identifier the menu entry uses.
        commandRegistry.add( CUSTOMIZE_ID, Messages2.appendEllipsis( "Customize" ), "Customize the accelerators." );
    }

    public static ActionBase create( @NotNull final KeyStrokeMapper accelerators, @NotNull final MenuModel keyBindingStore,
        @NotNull final ActionRegistry commandRegistry, @NotNull final ActionRegistry3 command, @NotNull final WindowStateSource imageCache,
        @NotNull final ShellProvider appContext )
    {
        // The command argument is the one collaborator this base class does not keep; only the
        // subclass stores it.
        return new DefaultAcceleratorsGroup(accelerators, keyBindingStore, commandRegistry, imageCache, appContext, command);
    }

    protected AcceleratorsCustomizeGroup( @NotNull final KeyStrokeMapper accelerators, @NotNull final MenuModel keyBindingStore, @NotNull final ActionRegistry commandRegistry, @NotNull final WindowStateSource imageCache, @NotNull final ShellProvider appContext )
    {
        this.accelerators = accelerators;
        this.keyBindingStore = keyBindingStore;
        this.commandRegistry = commandRegistry;
        this.imageCache = imageCache;
        this.appContext = appContext;
    }

    @Override
    protected void run()
    {
        final CustomizeAcceleratorsPage page = new CustomizeAcceleratorsPage( accelerators, keyBindingStore, commandRegistry, imageCache,
            appContext );
        page.show( new CustomizeTask( this ) );
    }
}
