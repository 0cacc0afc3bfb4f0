/*
 * Function adapter that builds the facade's panel control inside the composite passed to apply and
 * then raises it above its siblings.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class PanelComponentFactory implements Function {
  final NotificationFacade manager;

  PanelComponentFactory(NotificationFacade nm) {
    this.manager = nm;
  }

  public Control createControl(Composite composite) {
    Control component = this.manager.panel.createControl(composite);
        /*Move control to the top of the z-order. */
    component.moveAbove(null);
    if (component == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return component;
    }
  }

  /**
   * apply casts its argument, so anything other than a Composite fails with ClassCastException.
   */
  public Object apply(Object object) {
    return this.createControl((Composite) object);
  }
}
