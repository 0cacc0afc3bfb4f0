/*
 * IOException with the message "Cancelled" that LineReader throws once its CancelCheck reports
 * cancellation.
 */
package nortania;

import java.io.IOException;

public class CancelledException3 extends IOException {
    public CancelledException3() {
        super("Cancelled");
    }
}
