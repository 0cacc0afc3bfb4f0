/*
 * A counting lock that defers an action until the count returns to zero. tryRunNow runs the action
 * at once when the lock is free. Otherwise it marks the action pending, and the unlock that
 * releases the lock fully runs it. Weakly held listeners are told on the first lock and after each
 * full release.
 */
package nortania;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class NotifyingLock {
    
  public NotifyingLock() {
    this(null);
  }
    
  @Nullable private final Runnable onUnlock;

  public NotifyingLock(@Nullable Runnable onUnlock) {
    this.onUnlock = onUnlock;
  }

  public final synchronized boolean tryRunNow() {
    if (lockCount == 0) {
      runAndRelease();
      return true;
    } else {
      pending = true;
      return false;
    }
  }

  public final synchronized boolean isPending() {
    return pending;
  }

  public final synchronized void lock() {
    lockCount++;
    // Only the first lock notifies listeners, so nested locks stay silent.
    if (lockCount == 1) notifyListeners();
  }
  
  public final synchronized boolean unlock() {
    // Returns false while outer locks remain, so nothing runs and no listener is told.
    if (!decrementCount()) return false;

    if (isPending()) {
      runAndRelease();
    }
    notifyListeners();
    return true;
  }

  protected void doRun() {
    if(onUnlock != null) onUnlock.run();
  }

  private void notifyListeners() {
    if (listeners != null) {
      // Iterates over a copy so that cleared references can be removed during the loop.
      for(Iterator iterator = new ArrayList<>(listeners).iterator(); iterator.hasNext(); ) {
        WeakReference <Listener2> next = (WeakReference)iterator.next();
        Listener2 checker = next.get();
        if (checker == null) listeners.remove(next);
        else {
          checker.onChanged();
        }
      }
    }
  }

  private boolean decrementCount() {
    if (lockCount == 0) {
      Assertions.error("Lock too much opened!");
      return true;
    }
    else {
      lockCount--;
      return lockCount <= 0;
    }
  }

  private void runAndRelease() {
    // The action runs under a lock, so a tryRunNow from inside it cannot run the action again.
    // pending is cleared afterwards in every case.
    lock();
    try {
      doRun();
    }
    finally {

      decrementCount();
      pending = false;
    }
  }

  private List<WeakReference<Listener2>> listeners;
  private int lockCount;
  private boolean pending;
}
