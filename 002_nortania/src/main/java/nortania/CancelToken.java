/*
 * Cancellation flag contract; NONE is a shared token that never reports cancelled.
 */
package nortania;

public interface CancelToken {
    public static final CancelToken NONE = new NeverCancelled2();

    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
