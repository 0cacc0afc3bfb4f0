/*
 * Exports a comparison result as an HTML file. A save dialog offering an "HTML-files" *.html
 * filter is shown, and the dialog is handed an HtmlFileCallback that holds the two side names, the
 * result and the owning shell.
 */
package nortania;

public final class HtmlExportAction extends ActionBase {
    private String leftName;
    private String rightName;
    private SyncContext result;
    private ShellProvider owner;

    @Override
    protected void run() {
        exportHtml(leftName, rightName, result, owner);
    }

    public static void exportHtml(final String leftName, final String rightName, final SyncContext result, final ShellProvider owner) {
        HtmlFileCallback callback = new HtmlFileCallback(leftName, rightName, result, owner);
        FileChooser.save(
               new LabeledKey("HTML-files", "*.html"),
               null,
               "Export as HTML-File").show(null, owner, callback);
    }
}
