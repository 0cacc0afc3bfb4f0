package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.FrameWindow;

/**
 * A top-level editor window (file compare, file merge): a button bar above the content area.
 * Closing it is refused while it has unsaved changes.
 */
public abstract class AppWindow extends FrameWindow implements CommandCustomizer
{
	@NotNull
	private final String id;
	@NotNull
	private final DisplayContext frame;

	protected AppWindow( @NotNull DisplayContext frame, @NotNull String id )
	{
		super( frame.getDisplay() );
		this.id = id;
		this.frame = frame;
		frame.addWindow( this );
	}

	/**
	 * Creates the models and actions; called once the content area is built.
	 */
	protected abstract void createPanels( @NotNull Shell shell );

	@NotNull
	protected abstract Control createButtonBar( @NotNull Shell shell );

	@NotNull
	protected abstract Composite createDialogArea( @NotNull Composite parent );

	/**
	 * Binds the actions (menu bar, key bindings) to the complete shell.
	 */
	protected abstract void setupButtons( @NotNull Shell shell );

	/**
	 * Whether the window has unsaved changes or runs a command.
	 */
	@NotNull
	protected CommandStatus getStatus()
	{
		return CommandStatus.OK;
	}

	protected abstract void refreshTitle();

	@NotNull
	public final String getId()
	{
		return id;
	}

	@Override
	protected final void createContent( @NotNull Shell shell )
	{
		// the models and actions work on the controls of the content area, so it comes first
		final Composite dialogArea = createDialogArea( shell );
		createPanels( shell );
		final Control buttonBar = createButtonBar( shell );

		final TableGridLayout layout = TableGridLayout.create( shell );
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addFillRow();
		layout.placeControl( buttonBar, 0, 0 );
		layout.placeControl( dialogArea, 1, 0 );

		setupButtons( shell );
	}

	@Override
	protected final void configure( @NotNull Shell shell )
	{
		super.configure( shell );
		onShellOpened( shell );
	}

	/**
	 * Called once the shell is complete.
	 */
	protected void onShellOpened( @NotNull Shell shell )
	{
	}

	@Override
	protected final void onOpening()
	{
		onOpen();
	}

	/**
	 * Called when the window opens for the user.
	 */
	protected void onOpen()
	{
	}

	@Override
	protected final void onClosing()
	{
		setEditable( false );
	}

	/**
	 * Closes the window, unless it still has unsaved changes (subclasses offer to save them first).
	 */
	protected void setEditable( boolean enabled )
	{
		if ( getStatus() == CommandStatus.UNSAVED_CHANGES )
		{
			return;
		}
		disposeWindow();
	}

	@Override
	protected final void onDisposed()
	{
		frame.removeWindow( this );
		onDispose();
	}

	/**
	 * Called when the controls of the window have been disposed.
	 */
	protected void onDispose()
	{
	}

	protected void appendLicenseInfo( @NotNull StringBuilder sb )
	{
	}

	/**
	 * The end of the Window menu lists the open windows; choosing one brings it to the front.
	 */
	@Override
	public void configure( @NotNull CommandRegistry registry )
	{
		registry.register( "windows", new Handler()
		{
			@Override
			public void accept( Object menuObject )
			{
				final Menu menu = (Menu)menuObject;
				final int fixedItems = menu.getItemCount();
				menu.addListener( SWT.Show, event -> {
					final MenuItem[] items = menu.getItems();
					for ( int i = fixedItems; i < items.length; i++ )
					{
						items[i].dispose();
					}
					for ( final Shell shell : menu.getDisplay().getShells() )
					{
						if ( shell.isVisible() && shell.getParent() == null )
						{
							final MenuItem item = new MenuItem( menu, SWT.RADIO );
							item.setText( shell.getText() );
							item.setSelection( shell == getShell() );
							item.addListener( SWT.Selection, selection -> shell.forceActive() );
						}
					}
				} );
			}
		} );
	}

	protected final void setDirty( boolean dirty )
	{
		setModified( dirty );
	}

	public final void dispose()
	{
		disposeWindow();
	}
}
