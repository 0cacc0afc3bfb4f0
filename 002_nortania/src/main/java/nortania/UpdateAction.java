/*
 * Runs an upgrade inside a progress dialog, using the code and message of the notice that
 * triggered it. It handles every outcome itself rather than returning a handler. On cancellation
 * or error the listener's onFinished callback runs; an error also discards the pending upgrade and
 * is shown in a dialog. On success neither happens.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

class UpdateAction implements SortableFactory
{
	final UpdateTask2	task;

	UpdateAction(UpdateTask2 task)
	{
		this.task = task;
	}

	@Override
	public ResultHandler2 create(@NotNull ProgressListener3 progress, @NotNull CancelToken cancelToken)
	{
		if (progress==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (cancelToken==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		File installRoot = BootloaderSupport.getInstallRoot();
		try
		{
			task.owner.owner.updateInstallation(installRoot,task.code,task.message, progress);
		}
		catch (UpdateCancelledException e)
		{
			task.owner.onFinished.run();
		}
		catch (UpdateException e)
		{
			// Restartable errors are logged as warnings and posted. Others are logged as errors
			// with their stack trace and shown with showErrorDefault.
			if (e.isRestartable())
			{
				Notifications.getLog().warn(e.getMessage());

				BugDialogs.postErrorDialog(
					Messages.upgradeLabel(),
					e.getMessage(),
					e.getDetails(),
					true,
					task.owner.parent
				);
			}
			else
			{
				Notifications.getLog().error(e.getMessage(),e);

				BugDialogs.showErrorDefault(
					Messages.upgradeLabel(),
					e.getMessage(),
					e.getDetails(),
					true,
					task.owner.parent
				);
			}

			// Only the error path discards the upgrade; a cancellation leaves it in place.
			task.owner.progress.discardUpgrade();
			task.owner.onFinished.run();
		}

		// Always null, because every outcome has already been handled above.
		return null;
	}
}
