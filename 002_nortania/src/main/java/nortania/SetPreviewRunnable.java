/*
 * Fires the panel's listeners with the stored value when run; the panel's fireLater queues it.
 */
package nortania;

class SetPreviewRunnable implements Runnable {

    final Object value;
    final ComparePreviewPanel panel;

    SetPreviewRunnable(ComparePreviewPanel panel, Object obj) {
        this.panel = panel;
        value = obj;
    }

    @Override
    public void run() {
        panel.listeners.fire(value);
    }
}
