/*
 * Warning notification whose body is the message text of the FetchProblemTask that created it.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class FetchProblemNotice extends Notification {
    final FetchProblemTask owner;

    FetchProblemNotice(FetchProblemTask owner, String name, String kind, String title, Severity2 severity, NotificationAction point, boolean self) {
        super(name, kind, title, severity, point, self);
        this.owner = owner;
    }

    @Override // nortania.Notification
    public void fillContent(RichTextSink target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The text is read from the owner each time the content is rendered, not copied at
        // construction.
        target.appendText(this.owner.message);
    }
}
