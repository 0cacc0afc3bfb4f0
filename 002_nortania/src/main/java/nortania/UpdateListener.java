/*
 * Receives notices from the upgrade process and, for each one, hands a new UpdateTask2 to
 * QSwt.runSync. The listener holds the callback, parent provider and upgrade manager that the task
 * and UpdateAction read back.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

class UpdateListener implements ProgressListener2
{
	final Runnable			onFinished;
	final ShellProvider		parent;
	final UpgradeManager	progress;
	final InstallationUpdater	owner;
	
	UpdateListener(InstallationUpdater owner, Runnable onFinished, ShellProvider parent, UpgradeManager progress)
	{
		this.owner = owner;
		this.onFinished = onFinished;
		this.parent = parent;
		this.progress = progress;
	}

	@Override
	public void reportNotice(@NotNull String type, @NotNull String message, int privacy)
	{
		if (type==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (message==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The privacy value becomes the task's code. type is only checked for null.
		QSwt.runSync(new UpdateTask2(this,privacy,message));
	}
}
