/*
 * Check-box column tied to SyncItem.selected; conflict rows can't be checked, so they keep the
 * unselected state SyncItem gives them.
 */
package nortania;

final class SyncCheckedModel extends AbstractCheckColumn<SyncItem>
{
  public SyncCheckedModel() {}
  
  protected boolean isCheckable(SyncItem row)
  {
    return row.getResult() != SyncDirection.CONFLICT;
  }
  
  protected boolean isChecked(SyncItem row)
  {
    return row.isSelected();
  }
  
  protected void setChecked(SyncItem row, boolean checked)
  {
    row.setSelected(checked);
  }
}
