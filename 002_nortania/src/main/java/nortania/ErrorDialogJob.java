/*
 * Blocking job that shows a RetryDialog under the window's title and shell support, with this
 * job's title and message; askRetryOrExit reads its result.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class ErrorDialogJob extends BlockingResultWaiter {
    final String title;
    final String message;
    final UpdateWindow outer;

    ErrorDialogJob(final UpdateWindow outer, final String title, final String message) {
        this.outer = outer;
        this.title = title;
        this.message = message;
    }

    @Override
    @NotNull
    protected BaseDialog2 createDialog() {
        return new RetryDialog(outer.title, title, message, outer.shellSupport);
    }
}
