/*
 * Action with a display label that, when run, passes the stored name to BrowserLauncher.browse.
 */
package nortania;

class CommandAction extends ActionBase {
  final String name;
  final HyperlinkHandler  owner;


  CommandAction(final HyperlinkHandler owner, final String label, final String name) {
    super(label);
    this.owner = owner;
    this.name = name;
  }


  @Override
  protected void run() {
    BrowserLauncher.browse(this.name);
  }
}
