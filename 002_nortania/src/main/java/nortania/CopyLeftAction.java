/*
 * Handles a comparison result. When the result reports not enabled, passes the controller's
 * current file and the viewer's left text, as text lines, to the handler's onSelect.
 */
package nortania;

class CopyLeftAction implements ResultCallback2 {

    final ChangesPreviewController controller;

    CopyLeftAction(ChangesPreviewController n) {
        controller = n;
    }

    @Override
    public void onResult(ComparisonResult2 n) {
        if (n.isEnabled()) {
            return;
        }
        controller.handler.onSelect(
            controller.currentFile,
            TextLines.fromProvider(controller.viewer.getLeftText())
        );
    }
}
