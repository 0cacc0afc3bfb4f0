/*
 * Finishes a bug report when a result arrives, whatever the status. It reads the email from the
 * page, saves it through the host's owner via StringUtils.nullToEmpty, and then submits the report
 * with the email as read and the path.
 */
package nortania;

class PathSelectionHandler2 implements ResultCallback {
    final ReportBugAction host;
    final EmailPage panel;
    final String path;

    PathSelectionHandler2(ReportBugAction host, EmailPage panel, String path) {
        this.host = host;
        this.panel = panel;
        this.path = path;
    }

    @Override
    public void onResult(int status) {
        String emailAddress = panel.getEmail();
        host.owner.saveComments(StringUtils.nullToEmpty(emailAddress));
        host.submitReport(emailAddress, path);
    }
}
