/*
 * Forwards the text of a clicked link in the dialog's details to the dialog's link callback.
 */
package nortania;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class LinkSelectionListener implements SelectionListener {
  
  final MessageDialog owner;
  
  
  
  LinkSelectionListener(MessageDialog _owner) {
    this.owner = _owner;
  }
  
  
  @Override
  public void widgetSelected(SelectionEvent event) {
    owner.linkListener.accept(event.text);
  }
  
  
  /**
   * Default selection is ignored; only a plain selection reaches the callback.
   */
  public void widgetDefaultSelected(SelectionEvent event) {
  }
}
