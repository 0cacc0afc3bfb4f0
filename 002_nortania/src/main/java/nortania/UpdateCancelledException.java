/*
 * Update failure for user cancellation; restartable but not recoverable, with no cause.
 */
package nortania;

public class UpdateCancelledException extends UpdateException {
    public UpdateCancelledException() {
        super(AppPaths.getProductName() + " update cancelled", "update-cancelled", "You have cancelled the update of " + AppPaths.getProductName() + ".", null, true, false);
    }
}
