/*
 * Hyperlink action that opens its target URL in a browser. It is enabled only while a URL is set,
 * and must be created and updated on the SWT thread. If the browser cannot be opened, an error
 * dialog with the label shows the URL for the user to open by hand.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

/**
 * A action to be used for hyperlinks.
 */
public class UrlLinkAction extends ActionBase {
    private final ShellProvider context;
    private final String label;
    private String targetUrl;

    private UrlLinkAction(String label, ShellProvider context) {
        QSwt.checkSwtThread();
        this.context = context;
        this.label = label;
        // targetUrl is still null here, so the action starts disabled until fireListeners sets a
        // URL.
        this.updateEnabled();
    }

    public UrlLinkAction(String name, String url, String label, ShellProvider context) {
        this(label, context);
        // A null name keeps whatever name the base class already has.
        if (name != null) {
            this.setName(name);
        }

        this.fireListeners(url);
    }

    @Override
    protected boolean isEnabledAllowed() {
        return super.isEnabledAllowed() && this.targetUrl != null;
    }

    @Override
    protected void run() {
        this.openBrowser();
    }

    /**
     * Passing null disables the action again.
     */
    public void fireListeners(String url) {
        QSwt.checkSwtThread();
        this.targetUrl = url;
        this.updateEnabled();
    }

    /**
     * Returns whether the browser launched; false comes after the error dialog is posted.
     */
    protected boolean openBrowser() {
        if (BrowserLauncher.browse(this.targetUrl)) {
            return true;
        } else {
            BugDialogs.postErrorDialogChecked(this.label, "Could not open your browser.", "Please open the following URL yourself in the browser:\n" + this.targetUrl, false, this.context);
            return false;
        }
    }

}
