/*
 * Adapts tracker focus-change notifications to a per-name state listener, firing only when the
 * tracker's active name equals this callback's name.
 */
package com.miratra.sync.gui;

import nortania.Comparisons;

class FocusGainedCallback implements FocusChangeListener {
  final FocusTracker manager;
  final String name;
  final FocusStateListener callback;

  FocusGainedCallback(final FocusTracker manager, final String name, final FocusStateListener callback) {
    this.manager = manager;
    this.name = name;
    this.callback = callback;
  }

  // notifies the callback if its group is the active one
  public void onFocusChange() {
    // Only true is ever passed on; when another name is active nothing is called.
    if (Comparisons.equal(manager.getActiveName(), name) == false)
      return;
    callback.onFocusChanged(true);
  }

}
