/*
 * Notification that DemoAwareWindow posts when an evaluation check is due. Its body is reminder
 * text followed by a link. Both following the link and dispatching the notification call
 * updateNextCheck on the license policy, so either path records the check.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class EvaluationReminderMessage extends Notification
{
    final LicenseTexts2 context;
    final LicensePolicy license;
    final DemoAwareWindow window;

    EvaluationReminderMessage(final DemoAwareWindow window, final String key, final String topic, final String message, final Severity2 severity, final NotificationAction subscription, final boolean closeable, final LicenseTexts2 context, final LicensePolicy license) {
        super(key, topic, message, severity, subscription, closeable);
        this.window = window;
        this.context = context;
        this.license = license;
    }

    @Override
    public void fillContent(final RichTextSink details) {
        if (details == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // The reminder text depends on context.isEnabled; two line breaks separate it from a link
        // whose label is the edition and whose target is looked up under the key
        // "evaluationReminder".
        details.appendText(ReminderTexts.getReminderText(this.context.isEnabled()));
        details.appendLines(2);
        details.appendLink(this.context.getEdition(), this.context.lookup("evaluationReminder", null));
    }

    @Override
    public void validateName(final String newName) {
        if (newName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // The given string is passed to the browser launcher, and the check is recorded after
        // that.
        BrowserLauncher.browse(newName);
        this.license.updateNextCheck();
    }

    @Override
    public void dispatchTo(final LicenseListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // The check is recorded before the base class dispatches to the listener.
        this.license.updateNextCheck();
        super.dispatchTo(listener);
    }
}
