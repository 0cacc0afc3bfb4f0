package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.QSwt;

public final class BusyCursors {
  
  private final List/*CursorEntry*/ cursorEntries = new ArrayList();
  /**
   * Controls whose cursor is managed
   *
   */
  private final List/*Control|CursorEntry*/ controls = new ArrayList(1);
  
  
  
  
  /**
   * Obtains busy state handle to control.
   *
   * @param control control for busy indication
   * @return handle for setting busy state for this control
   */
  public static BusyHandle obtainToken(@Nullable Control control) {
    if (control == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    return obtainToken(SWT.CURSOR_WAIT, control);
  }
  
  /**
   * Obtains busy state handle to control.
   *
   * @param cursorId cursor Id
   * @param control control for busy indication
   * @return handle for setting busy state for this control
   */
  public static BusyHandle obtainToken(int cursorId, @Nullable Control control) {
    if (control == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    BusyCursors cursorShell = new BusyCursors();
    cursorShell.registerControl(control);
    return cursorShell.obtainToken(cursorId);
  }

  
  /**
   * Obtains busy state handle to control.
   *
   * @param cursorId cursor Id
   * @return handle for setting busy state for this control
   */
  public BusyHandle obtainToken(int cursorId) {
    BusyHandle result = obtainEntry(cursorId, 0);
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }
  
  /**
   * Obtains busy state handle to control.
   *
   * @param cursorId cursor Id
   * @param priority priority (higher value means higher priority)
   * @return handle for setting busy state for this control
   */
  public BusyHandle obtainEntry(int cursorId, int priority) {
    CursorEntry result = addEntry(QSwt.getSystemCursor(cursorId), priority);
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }
  
  /**
   * Add control for cursor management
   *
   * @param control control to include into cursor management
   */
  public void registerControl(@Nullable Control control) {
    if (control == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Assertions.check(!controls.contains(control));
    this.controls.add(control);
    applyCursor(control, activeCursor());
  }
  
  private CursorEntry addEntry(@Nullable Cursor newCursor, int priority) {
    CursorEntry entry = new CursorEntry(this, priority, newCursor);
    cursorEntries.add(entry);
    if (cursorEntries.size() > 1) {
      Collections.sort(cursorEntries, new PriorityComparator(this));
    }
    if (entry == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return entry;
  }
  
  final void refresh() {
    Cursor activeCursor = activeCursor();
    for (Object control : controls) {
      applyCursor(control, activeCursor);
    }
  }
  
  private void applyCursor(@Nullable Object control, @Nullable Cursor activeCursor) {
    if (control == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (control instanceof Control) {
      Control actualControl = (Control)control;
      if (actualControl.isDisposed()) {
        return;
      }
      actualControl.setCursor(activeCursor);
    }
    else if (control instanceof CursorEntry) {
      CursorEntry entry = (CursorEntry)control;
      entry.cursor = activeCursor;
      entry.setBusy(activeCursor != null);
    }
  }
  
  private Cursor activeCursor() {
    Cursor result = null;
    for (Iterator entries = cursorEntries.iterator(); entries.hasNext();) {
      CursorEntry entry = (CursorEntry)entries.next();
      if (entry.active) {
        result = entry.cursor;
        break;
      }
    }
    return result;
  }
}
