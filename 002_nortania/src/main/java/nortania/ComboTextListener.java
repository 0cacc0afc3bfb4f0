/*
 * Fires an EditableComboField change only when a modify event leaves the raw text different from
 * the text seen at the previous event.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ComboTextListener implements ModifyListener {
  /**
   * Starts as null, so the first event is compared against null; it is updated after every event,
   * whether or not a change fired.
   */
  private String lastText;

  final EditableComboField field;

  ComboTextListener(EditableComboField combo) {
    this.field = combo;
  }

  public void modifyText(ModifyEvent e) {
    if (!Comparisons.equal(lastText, field.getRawText())) {
      field.fireChanged();
    }
    lastText = field.getRawText();
  }
}
