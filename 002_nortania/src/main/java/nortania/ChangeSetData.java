/*
 * Bundles one comparison result: left, right and center item lists, an extras map, a selection
 * granularity and a title for each side, and a flag. The constructor requires both granularities
 * and accepts null for every other argument. The getters for the two side lists return read-only
 * views, while center items and extras are returned exactly as they were passed in.
 */
package nortania;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ChangeSetData {

  private final Object source;
  private final List leftItems;
  private final List rightItems;
  private final List centerItems;
  private final Map extras;
  private final SelectionGranularity leftState;
  private final SelectionGranularity rightState;
  private final String leftTitle;
  private final String rightTitle;
  private final boolean flag;

  public ChangeSetData(Object source, List leftItems, List rightItems, List centerItems, Map attributes, SelectionGranularity leftState, SelectionGranularity rightState, String leftTitle, String rightTitle, boolean flag) {
    // Only the two granularities are checked. The message gives their zero-based argument
    // positions, 5 and 6.
    if (leftState == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }
    if (rightState == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
    }
    this.source = source;
    this.leftItems = leftItems;
    this.rightItems = rightItems;
    this.centerItems = centerItems;
    this.extras = attributes;
    this.leftState = leftState;
    this.rightState = rightState;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.flag = flag;
  }

  public List getLeftItems() {
    // A null list stays null rather than becoming empty, so callers still need a null check.
    if (leftItems != null) {
      return Collections.unmodifiableList(leftItems);
    }
    return null;
  }

  public List getRightItems() {
    if (rightItems != null) {
      return Collections.unmodifiableList(rightItems);
    }
    return null;
  }

  public List getCenterItems() {
    return centerItems;
  }

  public Map getExtras() {
    return extras;
  }

  public SelectionGranularity getLeftState() {
    return leftState;
  }

  public SelectionGranularity getRightState() {
    return rightState;
  }

  public String getLeftTitle() {
    return leftTitle;
  }

  public String getRightTitle() {
    return rightTitle;
  }

  public boolean isFlagged() {
    return flag;
  }
}
