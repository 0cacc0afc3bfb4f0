package nortania;

import java.util.List;

import org.eclipse.swt.graphics.GC;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.RichTextBuilder;

public interface LineRenderer {

  boolean isReady();

  /**
   * @param input To decorate.
   * @return All items for the input.
   */
  List itemsFor(Object input);

  /**
   * Paints the item.
   * @param top top pixel.
   * @param width max width.
   * @param item to paint.
   * @param gc gc to paint with.
   */
  boolean paintItem(int top, int width, Ordered item, GC gc);

  /**
   * @param item under tooltip
   * @param builder to fill
   */
  boolean fillTooltip(Ordered item, RichTextBuilder builder);

  /**
   * @param item clicked on.
   */
  boolean onClick(Ordered item);

  /**
   * Fills the context menu for an item.
   *
   * @param item under the context menu.
   * @param menu to be filled.
   */
  boolean fillMenu(Ordered item, MenuBuilder menu);

  /**
   * Fills the context menu for a line.
   * @param input to open context menu on.
   * @param index of selected line
   * @param menu to be filled.
   */
  boolean fillMenuForLine(Object input, int index, MenuBuilder menu);

}
