/*
 * Supplies an info dialog titled Updater that names the command about to be executed, parented on
 * the default provider from QSwt.getServices().
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

final class UpdaterExecDialogTask extends BlockingResultWaiter
{
	final String	command;

	UpdaterExecDialogTask(String command)
	{
		this.command = command;
	}

	@NotNull
	@Override
	protected BaseDialog2 createDialog()
	{
		// The dialog text names only the command and points the reader to the log for details.
		CheckedMessageDialog dlg = CheckedMessageDialog.showInfo(
			"Updater",
			"Going to execute '"+command+"'.",
			"See log full details.",
			null,
			false,
			QSwt.getServices().getDefaultProvider()
		);
		if (dlg==null)
		{
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return dlg;
	}
}
