/*
 * Adapter that turns an SWT modify event on the search text into one onTextChanged call on the
 * wrapped SearchChangeListener. The event itself and the owner field are not used.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {
    final SearchChangeListener listener;
    final SearchFieldBase owner;

    TextChangeListener(SearchFieldBase owner, SearchChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void modifyText(ModifyEvent event) {
        this.listener.onTextChanged();
    }
}
