/*
 * A visibility policy over item indices, with a callback for the selected index.
 */
package nortania;

public interface ItemVisibility
{
  public void select(int index);

  public boolean isVisible(int index);

  public boolean isHidden(int index);
}
