/*
 * Wrapper composite owned by a SliderPane; toString shows the owner's preferred width and height,
 * such as 120+40.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

class SliderWrapper extends Composite {
  final SliderPane owner;

  SliderWrapper(final SliderPane owner, final Composite composite, final int flags) {
    super(composite, flags);
    this.owner = owner;
  }

  @Override
  public String toString() {
    return owner.preferredWidth + "+" + owner.preferredHeight;
  }
}
