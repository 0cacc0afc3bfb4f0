/*
 * Forwards a radio button's selection callback to its RadioGroupField, but only once the button
 * has become selected.
 */
package nortania;

import com.miratra.sync.gui.SelectionHandler;
import org.eclipse.swt.widgets.Button;

class ButtonSelectionHandler implements SelectionHandler {
  final Button button;
  final RadioGroupField owner;

  ButtonSelectionHandler(RadioGroupField owner, Button b) {
    this.owner = owner;
    this.button = b;
  }

  @Override
  public void onSelected() {
    // A callback for a button that is now unselected is ignored, so only the newly chosen option
    // updates the group.
    if (button.getSelection()) {
      owner.onButtonSelected(button);
    }
  }
}
