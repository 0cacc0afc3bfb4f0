package com.miratra.sync.gui;

/**
 * Notified by {@link FocusTracker} when the active focus group changes.
 */
public interface FocusChangeListener {
  void onFocusChange();
}
