/*
 * Combines two LoggerProviders. Each category lookup asks both providers for a logger and wraps
 * the pair in a new CompositeLogger, so repeated lookups return distinct wrapper objects.
 */
package nortania;

public class CompositeLoggerProvider implements LoggerProvider {
    private final LoggerProvider first;
    private final LoggerProvider second;

    public CompositeLoggerProvider(LoggerProvider first,
            LoggerProvider second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public LeveledLog getLogger(String category) {
        return new CompositeLogger(first.getLogger(category),
                                   second.getLogger(category));
    }

    /**
     * Logging.getElapsedMillis uses this to reach a Log4jLoggerProvider placed first.
     */
    public LoggerProvider getFirst() {
        return this.first;
    }
}
