/*
 * Enabled while the dialog's email field is empty or passes isValidEmail. Running it disables the
 * dialog's controls. Without an email it asks for one through an EmailPage, passing the comment to
 * the page's handler; with an email present it submits a TreeLoadTask to reportSource at once.
 */
package nortania;

class ReportBugAction extends ActionBase {
    final BugReportDialog owner;

    public ReportBugAction(BugReportDialog dialog) {
        super("Report Bug");
        this.owner = dialog;
    }

    @Override
    protected boolean isEnabledAllowed() {
        String email = this.owner.emailField.getNonEmptyText();
        return email == null || BugReportDialog.isValidEmail(email);
    }

    @Override
    protected void run() {
        String email = this.owner.emailField.getNonEmptyText();
        String comment = this.owner.commentArea.getValue();
        this.owner.setControlsEnabled(false);
        if (email == null) {
            EmailPage emailPage = new EmailPage(this.owner.getContext());
            emailPage.show(new PathSelectionHandler2(this, emailPage, comment));
        } else {
            this.submitReport(email, comment);
        }
    }

    final void submitReport(String email, String comment) {
        this.owner.reportSource.submit(new TreeLoadTask(this, email, comment));
    }
}
