/*
 * Caps the preferred size reported by the scrolled area at half the display width and half the
 * display height, so long details text scrolls inside the dialog instead of growing it past the
 * screen.
 */
package nortania;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

class BoundedScrolledComposite extends ScrolledComposite {
  
  final MessageDialog owner;
  
  
  
  BoundedScrolledComposite(MessageDialog _owner, Composite parent, int style) {
    super(parent, style);
    this.owner = _owner;
  }
  
  
  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    Point result = super.computeSize(wHint, hHint, changed);
    // The base preferred size is clamped per axis against the whole display bounds; for a
    // 1920x1080 display a 2000x300 request becomes 960x300.
    Rectangle displayBounds = getDisplay().getBounds();
    int maxPreferredWidth = displayBounds.width / 2;
    if (result.x > maxPreferredWidth) {
      result.x = maxPreferredWidth;
    }
    int maxPreferredHeight = displayBounds.height / 2;
    if (result.y > maxPreferredHeight) {
      result.y = maxPreferredHeight;
    }
    return result;
  }
}
