package prettify.parser;

/**
 * Thrown by {@link CancellableDecorator} when its {@link Canceller} stops a highlighting run.
 */
public class CancelledException extends RuntimeException {
    public CancelledException() {
        super("Syntax highlighting cancelled");
    }
}
