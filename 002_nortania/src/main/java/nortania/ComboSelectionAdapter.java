/*
 * Turns each user selection in a ComboField's combo into a fireChanged call on that field.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionAdapter extends SelectionAdapter {
  final ComboField field;

  ComboSelectionAdapter(ComboField field) {
    this.field = field;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    field.fireChanged();
  }
}
