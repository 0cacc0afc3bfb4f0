/*
 * Handles a dialog's shell events. It saves window state on move or resize while the shell is
 * visible. On the first activation only, it runs onActivate with BaseDialog2.closing raised. It
 * turns a close request into cancel.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DialogEventListener implements Listener
{
	final BaseDialog2 dialog;
	private boolean firstActivation;

	DialogEventListener( /* @NotNull */
	final BaseDialog2 dialog)
	{
		this.dialog = dialog;
		firstActivation = true;
	}

	@Override
	public void handleEvent( final Event event )
	{
		if ( event.type == SWT.Move || event.type == SWT.Resize )
		{
			// Moves and resizes made before the shell is visible, such as the sizing in
			// prepareShell, are not saved.
			if ( !dialog.shell.isVisible() )
			{
				return;
			}
			dialog.saveWindowState( dialog.shell );
		}
		else if ( event.type == SWT.Activate )
		{
			// only the first activation is handled
			if ( !firstActivation )
			{
				return;
			}

			firstActivation = false;

			try
			{
				BaseDialog2.closing = true;
				try
				{
					dialog.onActivate();
				}
				finally
				{
					BaseDialog2.closing = false;
				}
			}
			catch ( Exception ex )
			{
				Assertions.error( ex );
			}
		}
		else if ( event.type == SWT.Close )
		{
			// The native close is vetoed, and cancel then disposes the shell itself with result
			// -1.
			event.doit = false;
			try
			{
				dialog.cancel();
			}
			catch ( Exception ex2 )
			{
				Assertions.error( ex2 );
			}
		}

	}
}
