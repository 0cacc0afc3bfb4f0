/*
 * Action whose run asks its UpdateChecker to checkNow, passing the credentials and shell provider
 * stored at construction.
 */
package nortania;

public final class ApplyBuildAction extends ActionBase
{
	private final UpdateChecker owner;

	private final ProxyCredentials target;

	private final ShellProvider window;

	public ApplyBuildAction( UpdateChecker owner, ProxyCredentials target, ShellProvider window) {
		this.owner = owner;
		this.target = target;
		this.window = window;
	}

	protected void run()
	{
		owner.checkNow(target, window);
	}
}
