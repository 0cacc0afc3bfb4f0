/*
 * Action that copies the panel's selected nodes to the clipboard through logMapSize.
 */
package nortania;

class CopyAction extends ActionBase {
    final ContextTreePanel panel;

    CopyAction(ContextTreePanel p) {
        this.panel = p;
    }

    @Override
    protected void run() {
        panel.logMapSize();
    }
}
