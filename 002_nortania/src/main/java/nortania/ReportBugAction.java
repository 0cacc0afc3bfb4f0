package nortania;

class ReportBugAction extends ActionBase {
    final BugReportDialog owner;

    public ReportBugAction(BugReportDialog dialog) {
        super("Report Bug");
        this.owner = dialog;
    }

    @Override
    protected boolean isEnabledAllowed() {
        String email = this.owner.emailField.getEmail();
        return email == null || BugReportDialog.isValidEmail(email);
    }

    @Override
    protected void run() {
        String email = this.owner.emailField.getEmail();
        String comment = this.owner.commentArea.getText();
        this.owner.setControlsEnabled(false);
        if (email == null) {
            EmailPage emailPage = new EmailPage(this.owner.getContext());
            emailPage.run(new PathSelectionHandler2(this, emailPage, comment));
        } else {
            this.submitReport(email, comment);
        }
    }

    final void submitReport(String email, String comment) {
        this.owner.reportSource.submit(new TreeLoadTask(this, email, comment));
    }
}
