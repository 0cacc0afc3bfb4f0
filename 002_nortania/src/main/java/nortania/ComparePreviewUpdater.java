/*
 * When the controller reports an update, passes its currently shown input to the panel's listeners
 * through fireLater.
 */
package nortania;

class ComparePreviewUpdater implements UpdateCallback {

    final ComparePreviewPanel panel;

    ComparePreviewUpdater(ComparePreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onUpdate() {
        panel.fireLater(panel.getSelection());
    }
}
