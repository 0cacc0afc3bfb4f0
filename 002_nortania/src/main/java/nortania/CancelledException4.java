/*
 * Checked cancellation exception plus static helpers that tolerate a null token: setCancelled
 * forwards the flag, and checkCancelled throws only when the token reports cancellation.
 */
package nortania;

public class CancelledException4 extends Exception {
    public static void setCancelled(CancelToken token, boolean cancelled) {
        if (token != null) {
            token.setCancelled(cancelled);
        }
    }

    public static void checkCancelled(CancelToken token) throws CancelledException4 {
        if (token != null && token.isCancelled()) {
            throw new CancelledException4();
        }
    }

    public CancelledException4() {
    }

    public CancelledException4(Throwable cause) {
        super(cause);
    }
}
