/*
 * Table column headed "Change" that shows each row's change type label and sorts rows by the
 * type's order value.
 */
package nortania;

class SyncChangeColumn extends AbstractColumn<SyncItem>
{
  public SyncChangeColumn()
  {
    super("Change");
  }
  




  public String getText(SyncItem row)
  {
    if (row == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    return row.getChange().getLabel();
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
    // Orders are REMOVE 0, MODIFY 1, ADD 2 and NONE 3, so a REMOVE row sorts before an ADD row and
    // conflict rows gather at one end.
    return Comparisons.compareInts(getChangeOrder(o1), getChangeOrder(o2));
  }
  
  private static int getChangeOrder(SyncItem row) {
    return row.getChange().getOrder();
  }
}
