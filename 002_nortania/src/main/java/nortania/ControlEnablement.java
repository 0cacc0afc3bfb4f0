/*
 * Acts as the enablement target for a bare SWT Control: apply defers to
 * EnablementController.setEnabledControl with the fallbacks, and tryFocus never takes focus.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Control;

class ControlEnablement implements EnablementTarget {
  private final Control control;

  ControlEnablement(Control control) {
    this.control = control;
  }

  @Override
  public void apply(boolean enable, List fallbacks) {
    EnablementController.setEnabledControl(control, enable, fallbacks);
  }

  @Override
  public boolean tryFocus() {
    return false;
  }
}
