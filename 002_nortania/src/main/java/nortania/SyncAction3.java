/*
 * Action that, when run, asks the context's reveal option to reveal the owner's report file.
 */
package nortania;

class SyncAction3 extends ActionBase {
  final LicenseLinkActions context;

  SyncAction3(LicenseLinkActions context, final String title) {
    super(title);
    this.context = context;
  }

  @Override
  protected void run() {
    context.revealOption.reveal(context.owner.reportFile);
  }
}
