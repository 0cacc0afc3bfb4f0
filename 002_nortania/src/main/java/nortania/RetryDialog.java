/*
 * Warning dialog that offers Retry and Exit buttons instead of a single action.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class RetryDialog extends MessageDialog {
    public RetryDialog(
        final String windowTitle,
        final String title,
        final String message,
        @NotNull final ShellProvider shellProvider
    ) {
        super(WARNING, windowTitle, title, message, shellProvider);
    }

    @Override
    protected Button createActionButton(
        @NotNull final ButtonPanel panel,
        @NotNull final MnemonicAssigner mnemonicAssigner
    ) {
        // Retry gets id 2, the value askRetryOrExit checks, and becomes the affirmation button
        // returned to the base class. Exit gets id -1 and no mnemonic assigner, so choosing it
        // leads askRetryOrExit to exit.
        final Button retryButton = createButton("Retry", 2, ButtonKind.AFFIRMATION, panel, mnemonicAssigner);
        createButton("Exit", -1, ButtonKind.CANCEL, panel, null);

        return retryButton;
    }
}
