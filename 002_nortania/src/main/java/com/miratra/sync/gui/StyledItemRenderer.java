/*
 * Renders one tree or table cell from rich text built by a style provider. computeSize builds and
 * measures the text and leaves state for draw. Plain text is kept in currentText, while styled
 * text goes into one shared TextLayout with currentText set to null. That state means draw must
 * follow computeSize for the same cell. Styled ranges carrying String data are recorded as hit
 * regions per data object, which getTextAt searches by mouse position. dispose frees the shared
 * layout.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.AbstractDefaultExpansionRenderer;
import nortania.Assertions;
import nortania.BugException;
import nortania.Platform;
import nortania.SystemProperties;

public final class StyledItemRenderer {
  /**
   * Default comes from the platform check; a prefixed system property overrides it.
   */
  @SuppressWarnings("ConstantConditions")
  public static final boolean useColorsIfSelected = SystemProperties.getPrefixedBoolean("ui.useColorsIfSelected", Platform.isWindows7());

  /**
   * Read once from a system property; when set, computeSize stores each cell's plain text on the
   * item.
   */
  public static final boolean storeLabels = Boolean.getBoolean("com.miratra.test.store_labels");

  /**
   * Only TreeItem and TableItem are supported; any other item type throws BugException.
   */
  @NotNull
  public static Rectangle getItemBounds(@NotNull Event event) {
    final Rectangle bounds;
    if (event.item instanceof TreeItem)
      bounds = ((TreeItem) event.item).getBounds(event.index);
    else if (event.item instanceof TableItem)
      bounds = ((TableItem) event.item).getBounds(event.index);
    else
      throw new BugException();
    return bounds;
  }

  /**
   * Maps a data object to its list of HitRegion entries.
   */
  final Map listsByItem = new HashMap();
  @NotNull private final ProviderBase styleProvider;
  private final ItemDisposeListener disposeListener = new ItemDisposeListener(this);
  /**
   * Used by draw to shorten text when the selected cell's expansion is hidden.
   */
  private TextTruncator mode = TextTruncator.END_TRUNCATOR;
  private TextLayout textLayout;
  /**
   * Non-null selects plain-text drawing; null makes draw use the shared layout.
   */
  private String currentText;

  public StyledItemRenderer(@NotNull ProviderBase styleProvider) {
    this.styleProvider = styleProvider;
  }

  /**
   * The item argument is an x offset added to every hit region.
   */
  @NotNull
  public Point computeSize(@NotNull Object data, int item, @NotNull Event event) {
    Control control = (Control) event.widget;
    boolean selected = (event.detail & SWT.SELECTED) != 0;
    RichTextBuilder builder = new RichTextBuilder();
    String text = renderText(data, selected, builder);

    // The key is suffixed with the column index, so each column of an item keeps its own label.
    if (storeLabels)
      event.item.setData("com.miratra.item_text" + event.index, text);

    Item eventItem = (Item) event.item;
    List hitRegions = (List) listsByItem.get(eventItem.getData());
    // A changed builder gets a fresh or cleared region list. Otherwise any existing list is
    // dropped along with its dispose listener.
    if (builder.isChanged()) {
      if (hitRegions == null) {
        hitRegions = new ArrayList();

        // Stored under the data argument, which getTextAt later looks up.
        listsByItem.put(data, hitRegions);

        eventItem.addDisposeListener(disposeListener);
      } else
        hitRegions.clear();
    } else if (hitRegions != null) {
      hitRegions = null;

      listsByItem.remove(eventItem.getData());

      eventItem.removeDisposeListener(disposeListener);
    }

    StyleRange[] styleRanges = builder.getStyleRanges(control);
    // No styles means plain measurement via the GC; the assertion requires the builder to report
    // no change here.
    if (styleRanges.length == 0) {
      Assertions.check(builder.isChanged() == false);
      currentText = text;
      return event.gc.textExtent(text);
    }

    TextLayout textLayout = getLayout(control);
    textLayout.setText(text);
    // Clears styles left on the shared layout by the previous cell.
    textLayout.setStyle(null, 0, Integer.MAX_VALUE);

    if (UbuntuTheme.shouldIgnoreEvent(event)) {
      Color foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
      textLayout.setStyle(new StyleRange(-1, -1, foreground, null), 0, text.length());
    }

    for (StyleRange styleRange : styleRanges) {
      // When colors are not kept for selection, a selected cell's ranges lose their own
      // foreground.
      if (!useColorsIfSelected && selected)
        styleRange.foreground = null;

      if (styleRange.foreground == null && UbuntuTheme.shouldIgnoreEvent(event))
        styleRange.foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);

      // TextLayout style ends are inclusive: start 4, length 3 covers offsets 4 to 6, giving
      // endOffset 6.
      int endOffset = styleRange.start + styleRange.length - 1;

      textLayout.setStyle(styleRange, styleRange.start, endOffset);

      // registering region
      if (hitRegions != null && styleRange.data instanceof String) {
        Rectangle bounds = textLayout.getBounds(styleRange.start, endOffset);
        // Layout bounds start at 0, so they are shifted by the caller's offset.
        bounds.x += item;

        // Right alignment adds the unused cell width: a 200-pixel cell with 120-pixel text shifts
        // regions by 80.
        if (styleProvider.isRightAligned())
          bounds.x += getItemBounds(event).width - textLayout.getBounds().width;

        hitRegions.add(new HitRegion(bounds, (String) styleRange.data));
      }
    }

    Rectangle bounds = textLayout.getBounds();
    currentText = null; // switching to text range mode

    return new Point(bounds.width, bounds.height);
  }

  public void draw(int x, int y, int wrappingWidth, boolean selected, @NotNull Event event) {
    GC gc = event.gc;
    // The branch follows the mode chosen by the last computeSize call.
    if (currentText != null) {
      if (UbuntuTheme.shouldIgnoreEvent(event))
        gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));

      String text = currentText;

      // Truncation applies only to selected cells whose expansion is hidden; otherwise the full
      // text is drawn.
      boolean hide = selected && AbstractDefaultExpansionRenderer.isExpansionHidden(event);
      if (hide) {
        text = mode.truncate(currentText, wrappingWidth, event.gc);
      }

      gc.drawText(text, x, y, true);
    } else {
      TextLayout textLayout = getLayout(event.widget);

      boolean hide = selected && AbstractDefaultExpansionRenderer.isExpansionHidden(event);
      if (hide) {
        // Modifies the shared layout in place.
        mode.truncateLayout(textLayout, wrappingWidth, event.gc);
      }

      textLayout.draw(gc, x, y);
    }
  }

  /**
   * Returns the first region containing the point, or null when the data has no regions or none
   * matches.
   */
  @Nullable
  public String getTextAt(@NotNull Object data, @NotNull Point mousePosition) {
    List items = (List) listsByItem.get(data);
    if (items == null)
      return null;

    Iterator i = items.iterator();
    while (i.hasNext()) {
      HitRegion hitRegion = (HitRegion) i.next();
      if (hitRegion.bounds.contains(mousePosition))
        return hitRegion.text;
    }

    return null;
  }

  /**
   * The next getLayout call creates a new layout, so the renderer stays usable after this.
   */
  public void dispose() {
    if (textLayout != null) {
      textLayout.dispose();
      textLayout = null;
    }
  }

  public void setMode(@NotNull TextTruncator mode) {
    this.mode = mode;
  }

  private String renderText(Object data, boolean selected, RichTextBuilder builder) {
    styleProvider.buildRichText(data, selected, builder);
    // Newlines become spaces so the cell renders on one line.
    return builder.getText().replace('\n', ' ');
  }

  @NotNull
  private TextLayout getLayout(Widget control) {
    if (textLayout == null) {
      // The layout copies only the control's text direction bits, and only when it is first
      // created.
      int orientation = control.getStyle() & (SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT);
      textLayout = new TextLayout(control.getDisplay());
      textLayout.setOrientation(orientation);
    }
    return textLayout;
  }
}
