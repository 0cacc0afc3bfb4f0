/*
 * Action that opens the about dialog for a fixed shell context when it runs. Launcher and context
 * are both checked at construction, so run never passes null to open. A repeated run reuses an
 * already open dialog through the launcher.
 */
package nortania;

public final class ApplyLicenseTask extends ActionBase
{
    private final AboutDialogLauncher launcher;
    private final ShellProvider context;

    public ApplyLicenseTask(final AboutDialogLauncher launcher, final ShellProvider context) {
        if (launcher == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        }
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    protected void run() {
        this.launcher.open(this.context);
    }
}
