/*
 * Table column headed "Synchronize" that shows each row's sync direction as label and icon;
 * sorting uses the base class's default comparison.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class SyncActionColumn extends AbstractColumn<SyncItem>
{
  public SyncActionColumn()
  {
    super("Synchronize");
  }
  



  public int compare(SyncItem o1, SyncItem o2, boolean ascending)
  {
    if (o1 == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    if (o2 == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    return compareDefault(o1, o2, ascending);
  }
  




  public String getText(SyncItem row)
  {
    if (row == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    return row.getResult().getLabel();
  }
  
  /**
   * The icon belongs to the row's shared SyncDirection constant, so all rows with the same
   * direction show one Image object.
   */
  protected Image getImage(SyncItem row)
  {
    return row.getResult().getIcon();
  }
}
