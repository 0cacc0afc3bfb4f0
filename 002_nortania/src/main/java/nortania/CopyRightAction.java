/*
 * Handles a comparison result. When the result reports not enabled, passes the controller's
 * current file and the viewer's right text, as text lines, to the handler's onActivate.
 */
package nortania;

class CopyRightAction implements ResultCallback2 {

    final ChangesPreviewController controller;

    CopyRightAction(ChangesPreviewController n) {
        controller = n;
    }

    @Override
    public void onResult(ComparisonResult2 n) {
        if (n.isEnabled()) {
            return;
        }
        controller.handler.onActivate(
            controller.currentFile,
            TextLines.fromProvider(controller.viewer.getRightText())
        );
    }
}
