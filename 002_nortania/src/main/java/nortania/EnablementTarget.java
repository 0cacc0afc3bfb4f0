/*
 * Receives an enabled state with fallback controls for focus, and reports through tryFocus whether
 * it took focus.
 */
package nortania;

import java.util.List;

public interface EnablementTarget {
  void apply(boolean enable, List controls);

  boolean tryFocus();
}
