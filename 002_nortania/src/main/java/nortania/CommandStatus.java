/*
 * Fixed set of named status values, each with an integer code: OK is 0, RUNNING_COMMAND is 1 and
 * UNSAVED_CHANGES is 2.
 */
package nortania;

public final class CommandStatus extends NamedResource {
    public static final CommandStatus OK = new CommandStatus("ok", 0);
    public static final CommandStatus RUNNING_COMMAND = new CommandStatus("runningCommand", 1);
    public static final CommandStatus UNSAVED_CHANGES = new CommandStatus("unsavedChanges", 2);
    private final int code;

    /**
     * Private, so these three constants are the only instances.
     */
    private CommandStatus(String name, int code) {
        super(name);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
