/*
 * ItemVisibility that ignores select and reports no index as hidden. Only index 0 is visible, and
 * only when it was built with showFirst true.
 */
package nortania;

public class FirstItemVisibility implements ItemVisibility
{
  private final boolean showFirst;

  public FirstItemVisibility(boolean showFirst)
  {
    this.showFirst = showFirst;
  }

  public void select(int index)
  {
  }

  public boolean isVisible(int index)
  {
    return showFirst && index == 0;
  }

  public boolean isHidden(int index)
  {
    return false;
  }
}
