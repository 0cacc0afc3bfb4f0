/*
 * Link action that runs the inherited link behavior and then closes the owning UpdateInfoDialog
 * with result -1.
 */
package nortania;

class OpenInBrowserAction extends UrlLinkAction
{
	final UpdateInfoDialog owner;

	OpenInBrowserAction( UpdateInfoDialog owner, String text, String url, String title,
		ShellProvider shellProvider) {
		super(text, url, title, shellProvider);
		this.owner = owner;
	}

	protected void run()
	{
		super.run();

		owner.close(-1);
	}
}
