/*
 * A cancel check that never reports cancellation, for reads that must run to the end.
 */
package nortania;

final class NeverCancelled implements CancelCheck {
  public boolean isCancelled() {
    return false;
  }
}
