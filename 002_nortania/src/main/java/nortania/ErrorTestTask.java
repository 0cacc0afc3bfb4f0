/*
 * Action for testing error reporting. It installs a BugFile config, disables BugFile, starts ten
 * ThrowingAction threads and then throws a TestFailureException that wraps a runtime exception,
 * which in turn wraps an internal error.
 */
package nortania;

public class ErrorTestTask extends ActionBase
{
    final TextSource action;

    public ErrorTestTask(final TextSource action) {
        if (action == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        this.action = action;
    }

    // Deliberately raises errors on several threads to exercise the error handling
    @Override
    protected void run() {
        // The config gets this task, so it can reach the action field.
        BugFile.setConfig(new ItemLabelProvider(this));
        BugFile.setEnabled(false);
        for (int i = 0; i < 10; ++i) {
            new ThrowingAction(this).start();
        }
        throw new TestFailureException(new RuntimeException("runtime-exception-message", new InternalError("internal-error-message")));
    }
}
