/*
 * I/O failure during an update that carries a kind tag, detail text and two flags.
 * UpgradeErrorCallback reads the restartable flag to choose between two dialog calls. The label
 * joins the kind with the running version.
 */
package nortania;

import java.io.IOException;

public class UpdateException extends IOException implements Labelled {
    private final String details;
    private final String kind;
    private final boolean restartable;
    private final boolean recoverable;

    /**
     * Title, kind and details must be non-null. The title goes to super first, so the check
     * follows the super call.
     */
    public UpdateException(String title, String kind, String details, Throwable cause, boolean restartable, boolean recoverable) {
        super(title, cause);
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (kind == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (details == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.details = details;
        this.kind = kind;
        this.restartable = restartable;
        this.recoverable = recoverable;
    }

    @Override // nortania.Labelled
    public String getLabel() {
        // Example: kind "update-cancelled" gives "update-cancelled; build=" followed by the
        // current version.
        return this.kind + "; build=" + Notifications.getVersion();
    }

    public boolean isRestartable() {
        return this.restartable;
    }

    public String getDetails() {
        String str = this.details;
        if (str == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return str;
    }

    public boolean isRecoverable() {
        return this.recoverable;
    }
}
