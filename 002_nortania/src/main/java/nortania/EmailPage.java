/*
 * Dialog page that asks for an email address to go with a bug report, with an affirmation button
 * and a button to send without one. run rejects the field's text with an AbortException when it is
 * missing or fails BugReportDialog.isValidEmail. On every close, the field's current non-empty
 * text is copied into email, which getEmail returns afterwards. sendWithoutEmail clears the field
 * before closing, so that close records no address.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class EmailPage extends BaseDialog implements EditorAction {
    private EmailField emailField;

    // results
    private String email;

    public EmailPage(@NotNull ShellProvider shellProvider) {
        super(
                2160,
                "Please provide your email address",
                "We may need to contact you to get more details relating to your bug report.",
                shellProvider
        );
        setTitle("Email Address");
        // The same logger object is passed to the button panel below as the affirmation button's
        // entry.
        getLogger().setName("Send");
    }

    @SuppressWarnings({"MethodWithMoreThanThreeNegations"})
    @Override
    protected void addButtons(@NotNull ButtonPanel buttonPanel) {
        Button ok=buttonPanel.addButton(getLogger(), ButtonKind.AFFIRMATION);
        buttonPanel.addButton(new SendWithoutEmailAction(this, "Send without E-Mail"), ButtonKind.CANCEL);

        // Pressing Enter triggers the affirmation button rather than the send-without-email one.
        setDefaultButton(ok);
    }

    @NotNull
    @SuppressWarnings({"OverlyLongMethod"})
    @Override
    protected Control createContent(@NotNull Composite parent) {
        final Composite panel=WidgetFactory.createPanel(parent);

        emailField=new EmailField("E-Mail", false, panel);
        emailField.prepare();
        // Registers this page as the action for emailField; run below tells the field apart by
        // identity.
        hasChildShells().runAction(emailField, this);

        // Three columns, two fixed and one filling the rest, with a single fixed row that holds
        // the email field at column 0.
        final TableGridLayout panelLayout=TableGridLayout.create(panel);
        panelLayout.addFixedColumn();
        panelLayout.addFixedColumnSized2();
        panelLayout.addFillColumn();
        final int panelRow=panelLayout.addFixedRow();
        panelLayout.placePanel(emailField, panelRow, 0);

        return panel;
    }

    @Override
    public void run(@NotNull EditorBase control) throws AbortException {
        // A null result, as from an empty field, counts as missing, just like an address that
        // fails validation.
        if (control==emailField) {
            final String email=emailField.getNonEmptyText();
            final boolean hasEmail=!(email==null||!BugReportDialog.isValidEmail(email));

            if (!hasEmail) {
                throw new AbortException("Email address not valid.");

            }
        }
    }

    @Override
    protected void close(int returnCode) {
        // Captured before the superclass closes the dialog, so the field is read while it still
        // exists, whatever the return code.
        email=emailField.getNonEmptyText();
        super.close(returnCode);
    }

    public String getEmail() {
        return email;
    }

    // Closes the page to send the report without an e-mail address.
    void sendWithoutEmail() {
        // The reset must come first, because close copies the field's text into email.
        emailField.reset();
        close(2);
    }
}
