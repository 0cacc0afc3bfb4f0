/*
 * Fills the annotation hover tooltip as the pointer moves. It finds the annotation item at the
 * pointer's vertical position and lets the owner's renderer write that item's tooltip text.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

import com.miratra.sync.gui.RichTextBuilder;
import com.miratra.sync.gui.TooltipPositionListener;

class HoverTooltipListener implements TooltipPositionListener {

  final StyledTextAnnotations owner;

  HoverTooltipListener(StyledTextAnnotations owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void setPosition(Point point) {
    if (point == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Ordered item = owner.itemAt(point.y);
    if(item == null) {
      // With no item under the pointer, null content clears any tooltip left from a previous item.
      owner.hoverHelper.setContent((RichTextBuilder) null);
      return;
    }

    RichTextBuilder builder = new RichTextBuilder();
    owner.renderer.fillTooltip(item, builder);
    owner.hoverHelper.setContent(builder);
  }
}
