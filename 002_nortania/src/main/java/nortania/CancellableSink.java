/*
 * A stream consumer that another thread can tell to stop consuming.
 */
package nortania;

public interface CancellableSink extends StreamConsumer {

    void cancel();
}
