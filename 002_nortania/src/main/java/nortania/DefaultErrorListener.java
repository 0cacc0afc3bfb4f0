/*
 * Shared handler that logs the message of each missing-setting exception as a warning; the private
 * constructor and the static initializer leave INSTANCE as the only instance.
 */
package nortania;

public final class DefaultErrorListener implements ErrorHandler3 {

    private static final LeveledLog log;
    private static final ErrorHandler3 INSTANCE;

    public static ErrorHandler3 getInstance() {
        return INSTANCE;
    }

    private DefaultErrorListener() {
        super();
    }

    static {
        log = Logging.getLogger("q.description.xml");
        INSTANCE = new DefaultErrorListener();
    }

    @Override
    public void handle(MissingSettingException e) {
        log.warn(e.getMessage());
    }

}
