package nortania;

public final class DefaultErrorListener implements ErrorHandler3 {

    private static final Logger2 log;
    private static final ErrorHandler3 INSTANCE;

    public static ErrorHandler3 getInstance() {
        return INSTANCE;
    }

    private DefaultErrorListener() {
        super();
    }

    static {
        log = LoggerFactory.getLogger("q.description.xml");
        INSTANCE = new DefaultErrorListener();
    }

    @Override
    public void handle(MissingSettingException e) {
        log.warn(e.getMessage());
    }

}
