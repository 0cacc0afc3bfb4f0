/*
 * Error notification explaining that the required upgrade cannot happen. It reads the failure from
 * the FetchResultTask that created it.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class UpgradeErrorNotice extends Notification {
    final FetchResultTask fetchTask;

    UpgradeErrorNotice(FetchResultTask fetchTask, String name, String kind, String title, Severity2 severity, NotificationAction point, boolean self) {
        super(name, kind, title, severity, point, self);
        this.fetchTask = fetchTask;
    }

    @Override // nortania.Notification
    public void fillContent(RichTextSink target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String product = AppPaths.getProductName();
        // The text is a fixed sentence, a blank line, and then the error message, with the details
        // appended after one space.
        target.appendText("Your " + product + " installation needs to be upgraded, but this is not possible due to following reason:");
        target.appendText("\n\n");
        target.appendText(this.fetchTask.error.getMessage());
        // Details are added only when trimToNull returns a value, so the text never ends with a
        // dangling space.
        String details = StringUtils.trimToNull(this.fetchTask.error.getDetails());
        if (details != null) {
            target.appendText(" ");
            target.appendText(details);
        }
    }
}
