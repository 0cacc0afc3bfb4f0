/*
 * Boolean value that notifies its registered BooleanListeners when it changes.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObservableBoolean {

  /**
   * Raw list; each entry is cast to BooleanListener when notified.
   */
  private final List listeners;
  private boolean value;

  public ObservableBoolean(boolean value) {
    listeners = new ArrayList();
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public boolean getValue() {
    return value;
  }

  /**
   * Setting the current value again does nothing. A real change notifies listeners in the order
   * they were added, and a listener added twice is called twice.
   */
  public void setValue(boolean value) {
    if (this.value == value) {
      return;
    }
    this.value = value;
    for (Iterator itor = listeners.iterator(); itor.hasNext();) {
      BooleanListener listener = (BooleanListener) itor.next();
      listener.valueChanged(this);
    }
  }

  public void addListener(BooleanListener listener) {
    listeners.add(listener);
  }
}
