/*
 * Passes every focus state it receives straight to the panel's setActive.
 */
package com.miratra.sync.gui;

class FocusStateForwarder implements FocusStateListener {
  final FocusTrackingPanel panel;

  FocusStateForwarder(FocusTrackingPanel panel) {
    this.panel = panel;
  }

  public void onFocusChanged(boolean focus) {
    panel.setActive(focus);
  }
}
