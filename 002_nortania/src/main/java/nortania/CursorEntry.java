/*
 * One registered busy-cursor request with a fixed priority; toggling it asks the owning cursor
 * manager to recompute which cursor is shown.
 */
package nortania;

import org.eclipse.swt.graphics.Cursor;

import com.miratra.sync.gui.QSwt;

final class CursorEntry implements BusyHandle {
  
  final int priority;
  Cursor cursor;
  boolean active;
  final BusyCursors owner;
  
  
  
  CursorEntry(BusyCursors _owner, int _priority, Cursor _cursor) {
    this.owner = _owner;
    priority = _priority;
    cursor = _cursor;
  }
  
  
  @Override
  public void setBusy(boolean busy) {
    QSwt.checkSwtThread();
    // Repeated calls with the current state return early, so the owner is refreshed only on a real
    // change.
    if (busy == this.active) {
      return;
    }
    this.active = busy;
    owner.refresh();
  }
}
