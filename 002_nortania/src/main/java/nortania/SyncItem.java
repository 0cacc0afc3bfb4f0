/*
 * One row of the sync table: a file comparison with its chosen direction and change type, plus a
 * mutable selected flag that the check column, SyncPanel and Synchronizer read.
 */
package nortania;

class SyncItem
{
  private final FileComparison item;
  private final SyncDirection result;
  private final SyncChangeType change;
  private boolean selected;
  
  public SyncItem(FileComparison item, SyncDirection direction, SyncChangeType change)
  {
    this.item = item;
    this.result = direction;
    this.change = change;
    // Conflict rows start unselected, all others selected; each rebuild by SyncItemBuilder starts
    // again from this default.
    selected = (direction != SyncDirection.CONFLICT);
  }
  
  public FileComparison getItem()
  {
    return item;
  }
  
  public SyncDirection getResult()
  {
    return result;
  }
  
  public SyncChangeType getChange()
  {
    return change;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
}
