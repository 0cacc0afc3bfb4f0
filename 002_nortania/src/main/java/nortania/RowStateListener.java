/*
 * Callback told that a RowModel changed, together with a tracking flag.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface RowStateListener {
  void onChanged(@NotNull RowModel source, boolean isTracking);
}
