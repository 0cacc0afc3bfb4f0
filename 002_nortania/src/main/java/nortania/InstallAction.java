/*
 * Runs one installation update inside a progress dialog. It finds the update folder for the task's
 * build, checks that the build's control file exists, and asks the owner to install it. The
 * returned handler decides what follows: null after success or cancellation, InstallErrorAction
 * after a failure, NoUpdateAction when no usable build is found.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

class InstallAction implements SortableFactory
{
	final InstallTask	task;

	InstallAction(InstallTask task)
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
		progress.print(Messages2.appendEllipsis("Preparing installation update"));

		File updateFile = BootloaderSupport.getUpdatesFile(AppPaths.getProductDirectory(), AppPaths.getDataFolderName(), task.build.getBuildDirectory());
		Integer buildNumber = task.build.getBuildNumber();
		// The control file can only be looked up with a build number, so a null number leads
		// straight to the no-update result.
		File controlFile = buildNumber!=null?BootloaderSupport.getControlFile(updateFile, buildNumber):null;
		if (buildNumber!=null && controlFile!=null && controlFile.isFile())
		{
			try
			{
				File installRoot = BootloaderSupport.getInstallRoot();

				// A cancellation is only logged as a warning and then ends like a success, with no
				// follow-up handler.
				task.owner.updateInstallation(installRoot, buildNumber, task.build.getBuildDirectory(), progress);
			}
			catch (UpdateCancelledException e)
			{
				Notifications.getLog().warn(e.getMessage());
			}
			catch (UpdateException e)
			{
				Notifications.getLog().error(e.getMessage(),e);

				return new InstallErrorAction(this,e);
			}
			return null;
		}
		else
		{
			return new NoUpdateAction(this);
		}
	}
}
