package com.miratra.sync.gui;

/**
 * Listens for the focus state of a registered group.
 * A callback can be notified multiple times with the same state.
 */
public interface FocusStateListener {
  /**
   * Notifies the listener about the focus state of its group.
   *
   * @param active <b>true</b>, if the group is the active one, <b>false</b> otherwise.
   */
  void onFocusChanged(boolean active);
}
