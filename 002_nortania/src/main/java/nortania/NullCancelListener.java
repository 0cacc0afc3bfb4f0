/*
 * No-op listener: it never reports cancellation and ignores both set requests and finish notices.
 */
package nortania;

final class NullCancelListener implements CancelListener {
    @Override
    public void onFinished() {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCancelled(boolean flag) {
    }
}
