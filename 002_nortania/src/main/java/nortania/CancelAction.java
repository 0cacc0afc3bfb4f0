/*
 * Action whose run passes the stop request to its ProgressPanel's clearCancelState.
 */
package nortania;

class CancelAction extends ActionBase {
    final ProgressPanel panel;

    CancelAction(ProgressPanel c1, String s) {
        super(s);
        this.panel = c1;
    }

    @Override
    protected void run() {
        this.panel.clearCancelState();
    }
}
