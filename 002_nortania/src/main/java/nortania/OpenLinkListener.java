/*
 * SWT listener for the agreement link on SynchronizePage. Any event opens the browser with the
 * page's productId.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OpenLinkListener implements Listener {
    final SynchronizePage page;

    OpenLinkListener(SynchronizePage page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        BrowserLauncher.browse(this.page.productId);
    }
}
