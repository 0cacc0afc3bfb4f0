/*
 * Callback fired when the compare session needs the window title redrawn.
 */
package nortania;

public interface ViewRefreshListener {
  void onRefresh();
}
