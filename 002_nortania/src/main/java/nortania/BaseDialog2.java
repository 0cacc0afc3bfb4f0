/*
 * Base for SWT dialogs. The constructor builds a shell whose modality follows the parent shell and
 * the context, and hooks one listener to activation, close, move and resize. Callers set a title
 * and may load a window state, then call show. show lays out the content through the subclass's
 * layoutContent, sizes the shell, applies the window state and opens it. close stores the result
 * and disposes the shell, which fires the Dispose handler built from the callback. The static
 * closing flag is shared with DialogEventListener.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WindowState;
import com.miratra.sync.gui.WindowStateSource;

public abstract class BaseDialog2
{
	/**
	 * Shared by all dialogs. prepareShell numbers each description with it and then increments it,
	 * so the first dialog shown is numbered 0.
	 */
	private static int instanceCount;
	/**
	 * True only while DialogEventListener runs a first-activation onActivate; a finally block
	 * resets it.
	 */
	static boolean closing;
	/**
	 * A stack snapshot taken at creation, never thrown. prepareShell uses it so a missing-title
	 * warning or BugException points at where the dialog was built.
	 */
	private final Throwable creationStack;
	final ShellProvider context;
	final Shell shell;
	/**
	 * Built by prepareShell and used in log lines, including the warning in close about child
	 * shells.
	 */
	String description;
	private String title;
	/**
	 * Starts at -1, the value cancel passes; close overwrites it before disposing.
	 */
	int result;
	/**
	 * Null until loadSettings is called. After that it is applied when the dialog is shown and
	 * saved on every visible move or resize.
	 */
	private WindowState windowState;
	/**
	 * Only the innermost default of the forceActive property lookups in show.
	 */
	private boolean forceActive;

	protected abstract void layoutContent( /* @NotNull */Shell shell );
	static boolean isDisposing(final Shell shell)
	{
		// Compares by identity, so only the Boolean.TRUE instance itself counts as set.
		return shell.getData( "miratra.disposing" ) == Boolean.TRUE;
	}
	protected BaseDialog2( final int extraStyle, /* @NotNull */ final ShellProvider context )
	{
		creationStack = new Throwable();
		result = -1;
		QSwt.checkSwtThread();
		int style = extraStyle;
		Shell shell = context.getShell();
		// A disposed parent is treated as no parent, so the dialog becomes a top-level shell on
		// the default display.
		if ( shell != null && shell.isDisposed() )
		{
			shell = null;
		}
		if ( shell != null )
		{
			final boolean persistent = ( shell.getStyle() & 0x80 ) == 0;
			final Shell activeShell = persistent ? shell : null;
			// A parent that is itself application-modal passes that modality on to the dialog.
			if ( activeShell != null
					&& ( activeShell.getStyle() & SWT.APPLICATION_MODAL ) != 0 )
			{
				style |= SWT.APPLICATION_MODAL;
			}
		}
		else if ( Platform.isMacYosemiteOrLater() )
		{
			style |= 4;
		}
		if ( context.isModal() )
		{
			style |= SWT.APPLICATION_MODAL;
		}
		// Every dialog ends up modal: without application modality it falls back to primary
		// modality.
		if ( ( style & SWT.APPLICATION_MODAL ) == 0 )
		{
			style |= SWT.PRIMARY_MODAL;
		}
		this.shell = shell != null ? new Shell( shell, style ) : new Shell(
				Display.getDefault(), style );
		this.shell.setImages( BugDialogs.getImages() );
		if ( shell == null )
		{
			// without a parent shell the context is replaced by one for the new shell
			final ShellProvider context2 = QSwt.getServices().register(
					this.shell );
			this.context = context2;
		}
		else
		{
			this.context = context;
		}
		// One listener serves all four events, so its first-activation state is per dialog.
		final DialogEventListener listener = new DialogEventListener( this );
		this.shell.addListener( SWT.Activate, listener );
		this.shell.addListener( SWT.Close, listener );
		this.shell.addListener( SWT.Move, listener );
		this.shell.addListener( SWT.Resize, listener );
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		if ( DebugUtils.debugUtilsLoaded )
		{
			builder.append( getClass().getName() );
			builder.append( " " );
		}
		builder.append( DebugUtils.identityTag( this ) );
		builder.append( " - " );
		builder.append( title );
		return builder.toString();
	}

	public boolean isDisposed()
	{
		return shell.isDisposed();
	}

	/* @Nullable */
	public final String getTitle()
	{
		return title;
	}

	public void setTitle( /* @Nullable */ final String title )
	{
		this.title = title;
		// The title is always stored for toString and the missing-title check, but it is written
		// to the shell only outside macOS.
		if ( !Platform.isMac() )
		{
			shell.setText( title );
		}
	}

	/* @Nullable */
	public final WindowState getWindowState()
	{
		return windowState;
	}

	/**
	 * Replaces any earlier window state, which show then applies and moves and resizes save to.
	 */
	public void loadSettings( /* @NotNull */ final String identifier,
			/* @NotNull */ final WindowStateSource wizardState )
	{
		if ( identifier == null )
		{
			throw new IllegalArgumentException( String.format("Argument %s for @NotNull parameter must not be null","0" ) );
		}
		if ( wizardState == null )
		{
			throw new IllegalArgumentException( String.format("Argument %s for @NotNull parameter must not be null","1" ) );
		}
		windowState = wizardState.load( identifier );
	}

	public void loadSettings( /* @NotNull */ final String identifier, final int state,
			/* @NotNull */ final WindowStateSource wizardState )
	{
		if ( identifier == null )
		{
			throw new IllegalArgumentException( String.format("Argument %s for @NotNull parameter must not be null","0" ) );
		}
		if ( wizardState == null )
		{
			throw new IllegalArgumentException( String.format("Argument %s for @NotNull parameter must not be null","2" ) );
		}
		windowState = wizardState.load( identifier, state );
	}

	/* @NotNull */
	public final ShellProvider getContext()
	{
		final ShellProvider context = this.context;
		if ( context != null )
		{
			return context;
		}
		throw new IllegalStateException( String.format("@NotNull method must not return null" ) );
	}

	/* @NotNull */
	public final Shell getShell()
	{
		final Shell shell = this.shell;
		if ( shell != null )
		{
			return shell;
		}
		throw new IllegalStateException( String.format("@NotNull method must not return null" ) );
	}

	public void markForceActive()
	{
		forceActive = true;
	}

	protected final void setDefaultButton( /* @NotNull */ final Button button )
	{
		shell.setDefaultButton( button );
	}
	/**
	 * Must run on the SWT thread. The content is built and sized first, then the Dispose handler
	 * is attached. If the context then refuses, the shell is disposed at once, and that handler
	 * still fires.
	 */
	public final void show( /* @NotNull */ final ResultCallback callback )
	{
		if ( callback == null )
		{
			throw new IllegalArgumentException( String.format("Argument %s for @NotNull parameter must not be null","0" ) );
		}
		QSwt.checkSwtThread();
		// while another dialog is being activated, showing is deferred
		if ( closing )
		{
			QSwt.runLater( new DelayedResultNotifier( this, callback ) );
			return;
		}
		prepareShell();
		final Shell parent = (Shell)shell.getParent();
		if ( Platform.isLinux() && parent != null )
		{
			parent.setEnabled( false );
		}
		shell.addListener( SWT.Dispose, new DialogCloseHandler( this, parent,
				callback ) );
		if ( !context.canClose( this ) )
		{
			shell.dispose();
			return;
		}
		QSwt.getServices().notifyListeners();
		// The dialog-specific property defaults to the general one, which defaults to the
		// markForceActive field.
		final boolean forceActive = SystemProperties.getPrefixedBoolean(
				"forceActive.dialog", SystemProperties.getPrefixedBoolean(
						"forceActive", this.forceActive ) );
		final Display display = shell.getDisplay();
		// open is used only when forced, on macOS, when this is the display's only shell, or when
		// the parent is active. Otherwise the shell is just made visible, without open's
		// activation.
		if ( forceActive
				|| Platform.isMac()
				|| display.getShells().length == 1
				|| display.getActiveShell() == shell.getParent() )
		{
			shell.open();
			if ( forceActive && !shell.isDisposed() )
			{
				shell.forceActive();
			}
		}
		else
		{
			// If the shell has taskbar progress, that progress is paused and the listener watches
			// Activate and Dispose.
			final TaskBarProgress taskbarProgress = TaskBarProgress.forShell(shell);
			if (taskbarProgress != null)
			{
				final ActivationListener listener = new ActivationListener( this, taskbarProgress);
				shell.addListener( SWT.Activate, listener );
				shell.addListener( SWT.Dispose, listener );
				taskbarProgress.setPaused( true );
			}
			shell.setVisible( true );
		}
	}

	protected void applyWindowState( /* @NotNull */ final Shell shell)
	{
		if (shell == null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null","0"));
		}
		// With no loaded state, a new default WindowState is applied instead.
		WindowState state = windowState != null ? windowState : new WindowState();
		state.apply( shell );
	}

	protected void saveWindowState( final /* @NotNull */ Shell shell )
	{
		if (shell == null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null","0"));
		}
		if (windowState != null)
		{
			windowState.save( shell );
		}
	}

	protected void cancel()
	{
		close( -1 );
	}

	protected void onActivate()
	{
		QSwt.checkSwtThread();
		focusFirstControl();
	}
	protected void onShown()
	{
	}

	protected void focusFirstControl()
	{
		final Control control = GuiUtils.findFirstFocusableChild((Composite)shell);
		if (control != null)
		{
			control.setFocus();
		}
	}

	protected void close( final int result )
	{
		QSwt.checkSwtThread();
		// Closing twice does nothing, and the first result stays.
		if ( shell.isDisposed() )
		{
			return;
		}
		this.result = result;
		// Child shells only cause a warning with a stack trace; the dialog still closes.
		if ( hasChildShells() )
		{
			getLogger().warn(
					"Closing dialog with child dialog(s) " + description
							+ " " + toString(), new Throwable() );
		}
		shell.dispose();
	}

	private void prepareShell()
	{
		// A missing title is fatal only when UPDATE_CHECK_SELF is set. Otherwise it is logged with
		// the creation stack as the cause.
		if ( title == null )
		{
			if ( DebugUtils.UPDATE_CHECK_SELF )
			{
				throw new BugException( "no title specified", creationStack );
			}
			else
			{
				getLogger().warn( "no title specified", new Throwable( creationStack ) );
			}
		}
		description = instanceCount + " ("
				+ DebugUtils.identityTag( shell ) + ") '" + toString()
				+ "' (owner: "
				+ DebugUtils.identityTag( shell.getParent() ) + ")";
		++instanceCount;
		getLogger().info( "Showing dialog " + description );
		shell.setLayout( new FillLayout() );
		layoutContent( shell );

		// The preferred size becomes both the minimum and the initial size. applyWindowState runs
		// after this, so a loaded state is applied last.
		final Point size = ControlBounds.getPreferredSize( shell );
		shell.setMinimumSize( size );
		shell.setSize( size );

		applyWindowState( shell );
	}

	private LeveledLog getLogger()
	{
		return Logging.getLogger( "q.dialog" );
	}

	private boolean hasChildShells()
	{
		return shell.getShells().length > 0;
	}
}
