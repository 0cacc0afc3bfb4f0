/*
 * Modal error dialog base whose close action can be switched off so the dialog cannot be
 * dismissed, plus a force-exit action that subclasses can add to their button panel. The
 * constructor adds APPLICATION_MODAL to the caller's style and sets the title.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

public abstract class AbortableDialog extends LayoutDialog
{
	protected final ResultAction okButton;

	private final  ActionBase forceExitAction;

	protected AbortableDialog(int style, boolean closable, ShellProvider shellProvider) {
		super(style | SWT.APPLICATION_MODAL, shellProvider);

		setTitle("Internal Error");

		this.okButton = new ResultAction(this, Messages2.getCloseText(), -1);
		okButton.setEnabledFlag(closable);

		this.forceExitAction = new OwnerTask(this, "Force Exit");
	}

	protected void close(int result)
	{
		// Closing is refused while the close action is disabled, whatever the result code.
		if (!okButton.isEnabled())
		{
			return;
		}

		super.close(result);
	}

	public void getLogger()
	{

		// When DebugUtils has loaded, the close action keeps its current state.
		if (DebugUtils.debugUtilsLoaded)
		{
			return;
		}

		okButton.setEnabledFlag(false);
	}

	protected Button createForceExitButton( ButtonPanel panel)
	{
		return panel.addButton(forceExitAction, ButtonKind.AFFIRMATION_DANGEROUS);
	}

	protected void prepareShell()
	{

		// The display is disposed before the process exits with status 1.
		QSwt.disposeDisplay();

		System.exit(1);
	}
}
