/*
 * Rebuilds the sync panel's rows each time the checkpoint date editor reports a new value.
 */
package nortania;

import com.miratra.sync.gui.ValueListener;

class SyncDateListener
  implements ValueListener<DateTimeEditor>
{
  public void accept(DateTimeEditor editor)
  {
    owner.refreshItems();
  }
  
  SyncDateListener(SyncPanel owner)
  {
    this.owner = owner;
  }
  
  final SyncPanel owner;
}
