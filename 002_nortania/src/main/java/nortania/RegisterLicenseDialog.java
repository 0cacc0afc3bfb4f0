/*
 * The license registration dialog. It checks its dependencies, picks a message for the license
 * type and hands the content, extra buttons and actions to a LicenseUpdater2 controller.
 * Confirming reloads through the controller. When the controller has stored a license it calls
 * finishOrRestart back. With a Restarter, that asks whether to restart and lets
 * DialogResultHandler act on the answer. Without one, it runs the base action at once.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class RegisterLicenseDialog extends BaseDialog {
    /**
     * May be null, because it is not checked. Null makes the controller non-restartable and
     * renames the cancel button to Exit.
     */
    final Restarter notifier;
    private final LicenseDialogBase controller;

    public RegisterLicenseDialog(LicenseType licenseType, ProxySettings server, LicensePolicy policy, LicenseUpdater store, UpdateSchedule schedule, LicenseAudit audit, LicenseTexts2 source, LicenseContext listener, Restarter notifier, ShellProvider context) {
        super(2160, "Register license file", RegisterLicenseDialog.licenseMessage(licenseType), context);
        if (server == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (policy == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (store == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (schedule == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (audit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "9"));
        }
        this.notifier = notifier;
        // The current license bytes are handed to the controller only for types that keep them;
        // see licenseBytes.
        byte[] existingLicense = RegisterLicenseDialog.licenseBytes(schedule, licenseType);
        // store is passed twice, once as the base controller's license store and once as the store
        // LicenseUpdater2 writes through.
        this.controller = new LicenseUpdater2(this, existingLicense, store, schedule, server, source, listener, context, notifier != null, store, policy, audit);
        this.setTitle(this.controller.getTitle());
        // The button from getLogger is labeled Register; addButtons adds it as the affirmation and
        // default button.
        this.getLogger().setName(RegisterTexts.getRegisterLabel());
        if (notifier == null) {
            this.prepareShell().setName(LicenseTexts3.getExitLabel());
        }
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // A null control from the controller is turned into an IllegalStateException, so the base
        // dialog never receives null.
        Control control = this.controller.createControl(null, this.hasChildShells(), false, this.layoutSession, composite);
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return control;
    }

    @Override
    protected void addButtons(ButtonPanel buttons) {
        if (buttons == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The controller's own buttons are bound before Register and Cancel, which places them
        // first in the layout session.
        this.controller.bindButtons(this.layoutSession, buttons);
        Button button = buttons.addButton(this.getLogger(), ButtonKind.AFFIRMATION);
        this.layoutSession.addButton(button);
        this.layoutSession.addButton(buttons.addButton(this.prepareShell(), ButtonKind.CANCEL));
        this.setDefaultButton(button);
    }

    @Override
    protected void onActivate() {
        // The controller retries before the base activation runs.
        this.controller.retry();
        super.onActivate();
    }

    @Override
    protected void onAction() {
        // Reload happens only after isConfirmed passes. Otherwise the action is dropped.
        if (!this.isConfirmed()) {
            return;
        }
        this.controller.reload();
    }

    /**
     * Called by LicenseUpdater2 after a successful write, either at once or after its one-second
     * timer. The restart label depends on whether the Restarter has a launcher.
     */
    final void finishOrRestart() {
        if (this.notifier != null) {
            String restartLabel = this.notifier.hasLauncher() ? "Restart Now" : "Exit Now";
            new CheckboxDialog(MessageDialog.QUESTION, this.getTitle(), AppPaths.getName() + " has to be restarted for the license change to take effect.", "You can do that now or manually later.", restartLabel, "Exit Later", true, null, this.getContext()).show(new DialogResultHandler(this));
        } else {
            super.onAction();
        }
    }

    // runs the base dialog action, bypassing this class's confirmation and reload
    final void performDefaultAction() {
        super.onAction();
    }

    /**
     * Returns the stored bytes only for a non-null type other than INVALID and SUBSCRIPTION_ENDED.
     * For example, EXPIRED with stored bytes returns them, while INVALID returns null.
     */
    private static byte[] licenseBytes(UpdateSchedule schedule, LicenseType licenseType) {
        if (licenseType == null) {
            return null;
        }
        byte[] bytes = schedule.getLicenseBytes(false);
        if (bytes == null) {
            return null;
        }
        if (licenseType == LicenseType.INVALID || licenseType == LicenseType.SUBSCRIPTION_ENDED) {
            return null;
        }
        return bytes;
    }

    /**
     * Null and INVALID share the purchase message. SUBSCRIPTION_ENDED gets the evaluation-ended
     * text, and every other type, such as EXPIRED, gets the expired text.
     */
    private static String licenseMessage(LicenseType licenseType) {
        if (licenseType == null || licenseType == LicenseType.INVALID) {
            String message = "Please provide your " + AppPaths.getName() + " license file you've received by e-mail after purchase.";
            if (message == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return message;
        }
        if (licenseType == LicenseType.SUBSCRIPTION_ENDED) {
            String message = "Your commercial " + AppPaths.getName() + " evaluation period ended. Please provide the license file you've received by e-mail after purchase.";
            if (message == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return message;
        }
        String message = "Your existing " + AppPaths.getName() + " license has expired. Please provide the new one you've received by e-mail.";
        if (message == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return message;
    }
}
