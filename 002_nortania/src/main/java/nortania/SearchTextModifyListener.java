/*
 * Modify listener that reruns the custom search field's refreshEnabled on each text change, so the
 * clear icon is enabled only while text is present.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SearchTextModifyListener implements ModifyListener {
    final CustomSearchField owner;

    SearchTextModifyListener(CustomSearchField owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent event) {
        this.owner.refreshEnabled();
    }
}
