/*
 * Token that never reports cancellation and ignores every setCancelled call.
 */
package nortania;

final class NeverCancelled2 implements CancelToken {
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCancelled(boolean cancelled) {
    }
}
