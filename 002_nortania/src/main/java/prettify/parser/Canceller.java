package prettify.parser;

/**
 * Asked by {@link CancellableDecorator} between tokens whether a highlighting run must stop.
 */
public interface Canceller {
    boolean isCancelled();
}
