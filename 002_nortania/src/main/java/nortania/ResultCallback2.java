/*
 * Receives one ComparisonResult2, which is declared never null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback2 {
  void onResult(@NotNull final ComparisonResult2 result);
}
