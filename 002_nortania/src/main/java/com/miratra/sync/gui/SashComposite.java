package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;

/**
 * A {@link org.eclipse.swt.widgets.Composite} which visibly separates its
 * children by {@link org.eclipse.swt.widgets.Sash}es.
 * <p/>
 * The children are laid out according to their weights.
 *
 * @see org.eclipse.swt.widgets.Sash
 */
public final class SashComposite extends Composite {
  /**
   * Child controls which are managed by this sash.
   */
  private final List children = new ArrayList();

  /**
   * Sashes which divide this sash.
   */
  private final List sashes = new ArrayList();

  /**
   * Layout which distributes the space by the weights of the controls and handles sash drags.
   */
  final SashLayout dragHandler = new SashLayout();

  /**
   * Listener for sash selection events, forwarding them to the layout.
   */
  private final Listener dragListener;

  private int sashStyle;

  private Color sashColor;

  public SashComposite(Composite parent, int style) {
    super(parent, SashComposite.filterStyle(style));

    setLayout(dragHandler);

    // a vertical composite is divided by horizontal sashes
    this.sashStyle = (style & SWT.VERTICAL) != 0 ? SWT.HORIZONTAL : SWT.VERTICAL;
    if ((style & SWT.BORDER) != 0)
      this.sashStyle |= SWT.BORDER;
    if ((style & SWT.SMOOTH) != 0)
      this.sashStyle |= SWT.SMOOTH;

    this.dragListener = new SashDragListener(this);
  }

  public String toString() {
    return ((getOrientation() == SWT.HORIZONTAL)
        ? "horizontal sash"
        : "vertical sash");
  }

  /**
   * Returns the orientation of this sash, either <tt>SWT.HORIZONTAL</tt>
   * or <tt>SWT.VERTICAL</tt>.
   */
  public int getOrientation() {
    return ((sashStyle & SWT.VERTICAL) != 0
        ? SWT.HORIZONTAL
        : SWT.VERTICAL);
  }

  /**
   * Returns the weight of given child.
   *
   * @param child child of this sash
   * @return weight of given child
   */
  public int indexOf(@NotNull Control child) {
    Assertions.check(getChildControls(false).contains(child));
    return SashLayout.getLayoutWeight(child);
  }

  /**
   * Sets the weight of given child in this sash.
   * The weight determines how the layout distributes the space of this {@link SashComposite}.
   * <p/>
   * Changing a weight does not force a relayout.
   *
   * @param child  a child of this sash whose weight is to be changed
   * @param weight new weight of the given child
   */
  public void setWeight(@NotNull Control child, int weight) {
    Assertions.check(weight >= 0);
    Assertions.check(getChildControls(false).contains(child));
    applyWeight(child, weight);
  }

  /**
   * Sends an event for the first sash at its current position to the layout.
   */
  public void fireSashEvent() {
    if (sashes.isEmpty()) {
      // there is no sash to fire the event on
      return;
    }

    Sash sash = (Sash) sashes.get(0);
    Rectangle sashBounds = sash.getBounds();

    Event event = new Event();
    event.widget = sash;
    event.x = sashBounds.x;
    event.y = sashBounds.y;

    dragHandler.onSashDrag(event, this, false);
  }

  List getChildControls(boolean onlyVisible) {
    List result = new ArrayList();
    for (Control control : getChildren()) {
      // skip sashes and, if requested, invisible controls
      if ((control instanceof Sash == false) && (onlyVisible == false || control.getVisible()))
        result.add(control);
    }
    return result;
  }

  /**
   * Sets new controls to be managed by this sash.
   *
   * @param replacements new list of controls managed by this sash.
   * @return the sashes separating the controls
   */
  List setControls(@NotNull List replacements) {
    children.clear();
    children.addAll(replacements);

    int expectedSashCount = Math.max(0, replacements.size() - 1);
    Sash[] existingSashes = (Sash[]) sashes.toArray(new Sash[sashes.size()]);

    // 1. remove disposed sashes
    for (int i = 0; i < existingSashes.length; i++) {
      Sash sash = existingSashes[i];
      if (sash.isDisposed()) {
        sashes.remove(sash);
      }
    }

    // 1'. if controls are less, remove last sashes
    while (sashes.size() > expectedSashCount) {
      Sash sash = (Sash) sashes.remove(sashes.size() - 1);
      sash.dispose();
    }

    // 2. if controls are more, add more sashes
    for (int i = sashes.size(); i < expectedSashCount; i++) {
      Sash sash = createSash();
      sashes.add(sash);
    }

    return getSashes();
  }

  List getControls() {
    return Collections.unmodifiableList(children);
  }

  List getSashes() {
    return Collections.unmodifiableList(sashes);
  }

  private Sash createSash() {
    Sash sash = new Sash(this, sashStyle);
    sash.setToolTipText(this.getToolTipText());
    sash.addListener(SWT.Selection, dragListener);
    sash.setBackground(this.sashColor);
    return sash;
  }

  private void applyWeight(Control child, int weight) {
    child.setLayoutData(new Integer(weight));
  }

  /**
   * Filters given style leaving only the relevant style flags into it.
   *
   * @param style a style which may contain some bad parameters
   * @return a cleaned out style which contains only related flags and is safe for passing as Composite
   *         style parameter.
   */
  private static int filterStyle(int style) {
    // filtering from the style the unnecessary flags, which can only mislead
    final int CLEAN_FLAGS = SWT.BORDER | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT;
    return style & CLEAN_FLAGS;
  }
}
