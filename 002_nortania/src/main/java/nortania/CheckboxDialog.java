/*
 * A message dialog with affirm and cancel buttons and an optional check box whose state can be
 * read after closing. The public constructors either derive the icon, cancel text and returned
 * button from a dangerous flag, or take them directly; all reach MessageDialog through the private
 * one. createActionButton adds the check box first, then the affirm and cancel buttons. close
 * copies the check box state before the shell is disposed.
 */
package nortania;

import com.miratra.sync.gui.Callback;
import org.eclipse.swt.widgets.Button;

public class CheckboxDialog extends MessageDialog
{
	private final String cancelLabel;
	private final String affirmLabel;
	private final boolean affirmFirst;
	private final String checkboxLabel;
	private Button checkbox;
	private boolean checked;

	public CheckboxDialog( String title, String body, String detail, String affirmLabel, boolean dangerous, String checkboxLabel, ShellProvider context )
	{
		this( title, body, detail, affirmLabel, dangerous, checkboxLabel, null, context );
	}

	public CheckboxDialog( String title, String body, String detail, String affirmLabel, boolean dangerous, String checkboxLabel, Callback callback, ShellProvider context )
	{
		// Dangerous gives the warning icon and makes createActionButton return the cancel button.
		// Otherwise the question icon is used and the affirm button is returned.
		this(
				dangerous ? MessageDialog.WARNING : MessageDialog.QUESTION,
				title,
				body,
				detail,
				affirmLabel,
				Messages2.getCancelText(),
				!dangerous,
				checkboxLabel,
				callback,
				context );
	}

	public CheckboxDialog( MessageIconSource iconSource, String title, String body, String detail, String affirmLabel, String cancelLabel, boolean affirmFirst, String checkboxLabel, ShellProvider context )
	{
		this( iconSource, title, body, detail, affirmLabel, cancelLabel, affirmFirst, checkboxLabel, null, context );
	}

	private CheckboxDialog( MessageIconSource iconSource, String title, String body, String detail, String affirmLabel, String cancelLabel, boolean affirmFirst, String checkboxLabel, Callback callback, ShellProvider context )
	{
		super( iconSource, title, body, detail, callback, context );

		this.affirmLabel = affirmLabel;
		this.cancelLabel = cancelLabel;
		this.affirmFirst = affirmFirst;
		this.checkboxLabel = checkboxLabel;
	}

	@Override
	protected Button createActionButton( /* @NotNull */ ButtonPanel panel, /* @NotNull */ MnemonicAssigner assigner )
	{
		if ( panel == null )
		{
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		}
		if ( assigner == null )
		{
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
		}
		if ( checkboxLabel != null )
		{
			checkbox = panel.addButton( checkboxLabel );
			assigner.addButton( checkbox );
		}

		// 2 and -1 are the result codes passed to createButton, and -1 matches what cancel passes
		// to close. The cancel button gets no mnemonic assigner.
		final Button affirmButton = createButton( affirmLabel, 2, ButtonKind.AFFIRMATION, panel, assigner );
		final Button cancelButton = createButton( cancelLabel, -1, ButtonKind.CANCEL, panel, null );
		return affirmFirst ? affirmButton : cancelButton;
	}

	@Override
	protected void close( final int result )
	{
		if ( checkbox != null )
		{
			// Read before super.close disposes the shell and the check box with it.
			checked = checkbox.getSelection();
		}
		super.close( result );
	}

	public boolean isChecked()
	{
		// Before close, this returns false.
		if ( checkbox == null )
		{
			throw new BugException( "no checkbox defined" );
		}
		return checked;
	}
}
