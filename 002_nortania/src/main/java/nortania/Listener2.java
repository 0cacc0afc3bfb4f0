/*
 * A no-argument callback that NotifyingLock calls when its lock state changes.
 */
package nortania;

public interface Listener2 {
  public void onChanged();
}
