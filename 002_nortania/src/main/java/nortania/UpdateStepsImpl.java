/*
 * Drives UpdateWindow's step list. Each show method marks one step as current and the steps before
 * it as done through updateSteps, and the remaining methods report problems through dialogs on the
 * window's shell support. showRetryPrompt and showError can end the process.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class UpdateStepsImpl implements UpdateSteps {
    final UpdateWindow outer;

    UpdateStepsImpl(final UpdateWindow outer) {
        this.outer = outer;
    }

    @Override
    public void showPreparing() {
        outer.updateSteps(outer.checkStep);
    }

    @Override
    public void showBuilding() {
        outer.updateSteps(outer.buildStep, outer.checkStep);
    }

    @Override
    public void showVerifying() {
        outer.updateSteps(outer.verifyStep, outer.buildStep, outer.checkStep);
    }

    @Override
    public void showActivating() {
        outer.updateSteps(outer.activateStep, outer.verifyStep, outer.buildStep, outer.checkStep);
    }

    @Override
    public void showCleaningUp() {
        outer.updateSteps(outer.cleanupStep, outer.activateStep, outer.verifyStep, outer.buildStep, outer.checkStep);
    }

    /**
     * No step is current here. Verify, build and check are shown as done, while activate and
     * cleanup are not passed and keep their previous look.
     */
    @Override
    public void showActivated() {
        outer.updateSteps(null, outer.verifyStep, outer.buildStep, outer.checkStep);
    }

    @Override
    public void showWarning(
        @NotNull final String header,
        @NotNull final String text
    ) {
        // Shows the checked error dialog and returns, so the update continues after a warning.
        BugDialogs.showErrorDialogChecked(outer.title, header, text, true, outer.shellSupport);
    }

    @Override
    public void showRetryPrompt(
        @NotNull final String header,
        @NotNull final String text
    ) {
        outer.askRetryOrExit(header, text);
    }

    @Override
    public void showError(
        @NotNull final String header,
        @NotNull final String text
    ) {
        // After the dialog call the process ends with code 24.
        BugDialogs.showErrorDefault(outer.title, header, text, true, outer.shellSupport);
        System.exit(24);
    }
}
