/*
 * Draws clickable annotation rows beneath lines of a styled text widget. setInput asks the
 * renderer for the input's items, sorts them by order, which is their line index, and groups them
 * per line; getLineWidth reports the extra height each line needs. install must come first: it
 * hooks mouse, paint and resize events on the widget and builds the annotation font and a hover
 * tooltip, and uninstall undoes this. Painting, cursor changes, context menus, tooltips and clicks
 * all map a y pixel to an item through itemAt, which relies on the sorted list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.Tooltip;

public class StyledTextAnnotations implements Listener, LineDecorator {

  /**
   * Kept sorted by order, because itemAt binary-searches this list.
   */
  private List items = new ArrayList();
  /**
   * Maps a line index to that line's items in order; a line with no items has no entry.
   */
  private Map itemsByLine = new HashMap();

  LineRenderer renderer;
  private QStyledText text;
  private ColorScheme colors;
  private int itemHeight;
  private Font font;
  private Object input;

  Tooltip hoverHelper;
  private Point dragStart;

  @Override
  public Integer getLineWidth(int index) {
    // Lines without items give null. For example, 3 items with an itemHeight of 18 give 54.
    List visible = (List)itemsByLine.get(index);
    if(visible == null) {
      return null;
    }
    return itemHeight * visible.size();
  }

  @Override
  public void install(QStyledText text, ColorScheme colors) {
    if (text == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (colors == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    this.text = text;
    this.colors = colors;

    // Row height is the first font data's height plus 6, so a height of 12 gives 18.
    itemHeight = text.getFont().getFontData()[0].getHeight() + 6;

    text.addListener(SWT.MouseDown, this);
    text.addListener(SWT.MouseMove, this);
    text.addListener(SWT.MouseUp, this);
    text.addListener(SWT.Paint, this);
    text.addListener(SWT.Resize, this);
    // updateFont draws on the widget, so it runs only after text has been assigned.
    updateFont();

    hoverHelper = new Tooltip(text);
    hoverHelper.setPositionListener(new HoverTooltipListener(this));
    hoverHelper.setShowDelay(10000);
  }

  @Override
  public void fillMenu(Menu menu, Point point, MenuBuilder builder) {
    if (menu == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (point == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (builder == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    int y = point.y;
    // Item entries are added first, then line-wide entries when an input is set. The line index
    // comes from the same y.
    Ordered item = itemAt(y);
    int index = text.getLineIndex(y);

    builder.isEmpty();
    if (item != null) {
      renderer.fillMenu(item, builder);
    }
    if (input != null) {
      builder.isEmpty();
      renderer.fillMenuForLine(input, index, builder);
    }
  }

  @Override
  public void uninstall() {
    Assertions.checkNotNull(text);
    text.removeListener(SWT.MouseDown, this);
    text.removeListener(SWT.MouseMove, this);
    text.removeListener(SWT.MouseUp, this);
    text.removeListener(SWT.Paint, this);
    text.removeListener(SWT.Resize, this);

    // font is created by updateFont, which install calls, so uninstall only works after install.
    font.dispose();
    font = null;

    hoverHelper.dispose();
    hoverHelper = null;
  }

  @Override
  public void updateFont() {
    Assertions.checkNotNull(text);
    // Searches for a system-font size whose pixel height matches the widget font's height,
    // creating a new font on each try.
    GC gc = new GC(text);
    try {
      int targetHeight = gc.getFontMetrics().getHeight();
      FontData data = QSwt.getResources().getSystemFont().getFontData()[0];
      // The first guess uses the target pixel height as the point size, then adjusts it one step
      // at a time.
      int size = targetHeight;
      boolean nextSmaller = false;
      for (;;) {
        // Each try disposes the previous font, so only the last one remains in the field.
        if(font != null) {
          font.dispose();
        }
        FontData newData =
          new FontData(data.getName(), size, data.getStyle());
        font = new Font(gc.getDevice(), newData);
        gc.setFont(font);
        int height = gc.getFontMetrics().getHeight();
        // A font that is too small grows the size, unless the last step shrank it; then the
        // smaller font is kept to stop the search bouncing. For example, with target 16: size 16
        // gives 18, 15 gives 17, and 14 gives 15, so the search stops with size 14.
        if(height < targetHeight) {
          if(nextSmaller) {
            // stop, as the last try was too small,
            // therefore, keep it.
            break;
          }

          // increment and try again
          size += 1;
          continue;
        } else if (height > targetHeight) {
          // too big!
          if(size > 0) {
            nextSmaller = true;
            size--;
            continue;
          }
        }
        // ok!
        break;
      }
    } finally {
      // The GC is disposed on every path, while the chosen font lives on in the field.
      gc.dispose();
    }
  }

  @Override
  public void handleEvent(Event event) {
    if (event.type == SWT.Paint) {
      paintItems(event);
    } else if(event.type == SWT.MouseMove) {
      updateCursor(event);
    } else if(event.type == SWT.MouseDown) {
      handleMouseDown(event);
    } else if(event.type == SWT.MouseUp) {
      handleMouseUp(event);
    } else if(event.type == SWT.Resize) {
      redrawVisible();
    }
  }

  public boolean setInput(Object input) {
    // Old items are cleared first, so a null input or a renderer that is not ready leaves nothing
    // drawn and returns false.
    items.clear();
    itemsByLine.clear();

    this.input = input;
    if(input == null) {
      return false;
    }

    if (!renderer.isReady()) {
      return false;
    }

    List inputItems = renderer.itemsFor(input);
    items.addAll(inputItems);
    // Sorting before grouping keeps each line's list in order and lets itemAt binary-search items.
    Collections.sort(items, OrderedComparator.INSTANCE);
    for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
      Ordered item = (Ordered)itemIterator.next();
      int index = item.getOrder();
      List itemsForLine = (List)itemsByLine.get(index);
      if(itemsForLine == null) {
        itemsForLine = new ArrayList();
        itemsByLine.put(index, itemsForLine);
      }
      itemsForLine.add(item);
    }
    return true;
  }

  private void paintItems(Event event) {
    event.gc.setFont(font);
    Color backgroundColor = colors.getLineColor();

    Rectangle paintClip = event.gc.getClipping();
    // Only lines that intersect the clip region are visited.
    int startLine = text.getLineIndex(paintClip.y);
    int endLine = text.getLineIndex(paintClip.y + paintClip.height);

    Rectangle drawClip = text.getClientArea();
    int drawWidth = drawClip.width;

    for(int i = startLine; i <= endLine; i++) {
      List itemsPerLine = (List) itemsByLine.get(i);
      if(itemsPerLine == null) {
        continue;
      }
      int offset = text.getOffsetAtLine(i);
      int lineHeight = text.getLineHeight(offset);
      int insideLineOffset = text.b(i);

      // Item rows start at the bottom of the text line, which is its top plus its text height, and
      // stack downward by itemHeight.
      int linePixel = text.getLinePixel(i) + lineHeight;
      int indentedPixel = linePixel;
      for (Iterator j = itemsPerLine.iterator(); j.hasNext();) {
        Ordered item = (Ordered)j.next();
        Assertions.check(i == item.getOrder());

        // Each row is filled with the line color across the full client width before the renderer
        // paints into it.
        event.gc.setBackground(backgroundColor);
        event.gc.fillRectangle(
          drawClip.x,
          indentedPixel,
          drawWidth,
          itemHeight
        );
        renderer.paintItem(indentedPixel, drawWidth, item, event.gc);
        indentedPixel += itemHeight;
        Assertions.check(indentedPixel <= linePixel + insideLineOffset);
      }

    }
  }

  private void updateCursor(Event event) {
    // The cursor is a hand over an item and the default cursor elsewhere.
    Ordered item = itemAt(event.y);
    if(item != null) {
      text.setCursor(QSwt.getSystemCursor(SWT.CURSOR_HAND));
    } else {
      text.setCursor(null);
    }
  }

  private void handleMouseDown(Event event) {
    // Every press resets the pending click. Only a button-1 press on an item, with no button
    // already held, starts a new one.
    dragStart = null;
    Ordered item = itemAt(event.y);
    if(item == null) {
      return;
    }
    if(event.button != 1) {
      return;
    }
    if((event.stateMask & SWT.BUTTON_MASK) != 0) {
      return; // only when no mouse button was already pressed
    }

    dragStart = new Point(event.x, event.y);
  }

  private void handleMouseUp(Event event) {
    if(dragStart == null) {
      return;
    }
    int button = event.button;
    if(button != 1) {
      dragStart = null;
      return;
    }
    // On release the state mask must show exactly button 1, so pressing another button at the same
    // time cancels the click.
    if((event.stateMask & SWT.BUTTON_MASK) != SWT.BUTTON1) {
      dragStart = null;
      return;
    }

    int dx = event.x - dragStart.x;
    int dy = event.y - dragStart.y;
    // The squared distance is compared with 9. For example, dx 2 and dy 2 give 8, which is a
    // click, while dx 3 and dy 0 give 9, which is not. The item is looked up at the release point.
    if(dx * dx + dy * dy < 9) { // moved less than 3 pixels
      Ordered item = itemAt(event.y);
      if(item != null) {
        renderer.onClick(item);
      }
    }
    dragStart = null;
  }

  private void redrawVisible() {
    Rectangle client = text.getClientArea();
    // Only visible lines that have items are redrawn.
    int start = text.getLineIndex(client.y);
    int end = text.getLineIndex(client.y + client.height);

    for(int i = start; i <= end; i++) {
      List itemsPerLine = (List) itemsByLine.get(i);

      if(itemsPerLine == null) {
        continue;
      }

      int linePixel = text.getLinePixel(i);
      int offset = text.getOffsetAtLine(i);
      int lineHeight = text.getLineHeight(offset);
      int innerLinePixel = text.b(i);

      text.redraw(
          client.x,
          linePixel,
          client.width,
          lineHeight + innerLinePixel,
          false);
    }
  }

  /**
   * @param yPixel
   * @return The item at the given vertical pixel.
   */
  final Ordered itemAt(int yPixel) {
    int index = text.getLineIndex(yPixel);
    int startPixel = text.getLinePixel(index);
    if(yPixel > startPixel + text.a(index)) {
      return null; // region below the line
    }
    int lineHeight = text.getLineHeight(text.getOffsetAtLine(index));
    if(yPixel < startPixel + lineHeight) {
      return null; // region of the text line itself
    }

    // The binary search may land on any item of the line, so the loop below walks back to the
    // first one.
    int firstIndex = BinarySearch.findIndex(items, new LineIndexKey(this, index));
    if(firstIndex < 0) {
      return null;
    }

    while(firstIndex > 0) {
      Ordered previous = (Ordered)items.get(firstIndex-1);
      if(previous.getOrder() != index) {
        break;
      }
      firstIndex--;
    }

    // Finds which stacked row the pixel falls in. For example, startPixel 100, lineHeight 20,
    // itemHeight 18 and y 140 give (140-120)/18 = 1, the line's second item.
    int countBelow = (yPixel - startPixel - lineHeight) / itemHeight;
    // Gives null when the count runs past the line's items.
    for(int j = firstIndex; j < items.size(); j++) {
      Ordered item = (Ordered)items.get(j);
      if(item.getOrder() != index) {
        return null;
      }
      if(countBelow-- == 0) {
        return item;
      }
    }
    return null;
  }

}
