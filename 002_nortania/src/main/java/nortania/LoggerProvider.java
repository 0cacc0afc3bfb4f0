package nortania;

/**
 * Provides loggers, usually be categories. An application
 * should call <code>Logging.setProvider()</code> to set the
 * provider to use.
 */
public interface LoggerProvider {
    public LeveledLog getLogger(String category);
}
