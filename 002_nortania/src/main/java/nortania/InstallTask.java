/*
 * Starts the installation update for one build in a progress dialog, with InstallAction doing the
 * work and the owner's taskRunner running it.
 */
package nortania;

class InstallTask implements Runnable
{
    final ReleaseInfo build;
    final ShellProvider	parent;
	final InstallationUpdater owner;

	InstallTask(InstallationUpdater owner, ReleaseInfo build, ShellProvider parent)
	{
		this.owner = owner;
		this.build = build;
		this.parent = parent;
	}

    @Override
    public void run()
    {
		ProgressDialog2.start(
			new InstallAction(this),
			owner.taskRunner,
			InstallationUpdater.title,
			false,
			false,
			new UnconditionalRequest(parent),
			parent
		);
    }
}
