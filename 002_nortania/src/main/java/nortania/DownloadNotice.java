/*
 * Notification offering a new download, with optional header markup, body text and two links: one
 * to run a download action and one to open a URL in the browser. fillContent renders the links
 * with internal command names, and validateName maps a clicked name back to an action. Choosing
 * download runs the action and then dismisses the notice through dispatchTo on the owner's task
 * queue. Dismissal always runs the optional afterAction, whether the user clicked download or
 * closed the notice some other way.
 */
package nortania;

import com.miratra.sync.gui.RichTextBuilder;
import com.miratra.sync.gui.RichTextSink;

class DownloadNotice extends Notification {
    /**
     * Command names produced by commandPrefix; validateName compares clicked link targets against
     * these two values.
     */
    private final String downloadLabel = commandPrefix("download-now");
    private final String browserLabel = commandPrefix("open-brower");
    final String header;
    final String body;
    final String url;
    final Runnable downloadAction;
    final Runnable afterAction;
    final UpdateChecker2 owner;

    DownloadNotice(UpdateChecker2 owner, String name, String kind, String title, Severity2 severity, NotificationAction point, boolean self, String header, String body, String url, Runnable downloadAction, Runnable afterAction) {
        super(name, kind, title, severity, point, self);
        this.owner = owner;
        this.header = header;
        this.body = body;
        this.url = url;
        this.downloadAction = downloadAction;
        this.afterAction = afterAction;
    }

    @Override // nortania.Notification
    public void fillContent(RichTextSink target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (this.header != null) {
            RichTextBuilder.parseMarkup(this.header, target);
        }
        if (this.body != null) {
            // Two line breaks separate the body from the header, but only when a header was
            // actually written.
            if (this.header != null) {
                target.appendLines(2);
            }
            target.appendText(this.body);
        }
        // The link row gets its own two-line gap only when at least one link will follow.
        if (this.url != null || this.downloadAction != null) {
            target.appendLines(2);
        }
        if (this.downloadAction != null) {
            target.appendLink("Download Now", this.downloadLabel);
        }
        // The non-breaking separator appears only when both links are shown, e.g. "Download Now |
        // Open Browser".
        if (this.downloadAction != null && this.url != null) {
            target.appendText("\u00a0|\u00a0");
        }
        if (this.url != null) {
            target.appendLink("Open Browser", this.browserLabel);
        }
    }

    @Override // nortania.Notification
    public void validateName(String commandName) {
        if (commandName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The download command counts only when a download action exists; after running, the
        // notice is dismissed so that afterAction also runs.
        if (this.downloadAction != null && commandName.equals(this.downloadLabel)) {
            this.downloadAction.run();
            dispatchTo(this.owner.taskQueue);
            return;
        }
        if (this.url != null && commandName.equals(this.browserLabel)) {
            BrowserLauncher.browse(this.url);
        } else {
            BrowserLauncher.browse(commandName);
        }
    }

    @Override // nortania.Notification
    public void dispatchTo(LicenseListener target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The base dismissal runs first, so afterAction sees the notice already handed to the
        // target.
        super.dispatchTo(target);
        if (this.afterAction != null) {
            this.afterAction.run();
        }
    }
}
