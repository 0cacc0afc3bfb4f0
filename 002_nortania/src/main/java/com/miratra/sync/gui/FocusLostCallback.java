package com.miratra.sync.gui;

import nortania.Comparisons;

class FocusLostCallback implements FocusChangeListener {
  final FocusTracker manager;
  final String name;
  final FocusStateListener callback;

  FocusLostCallback(final FocusTracker manager, final String name, final FocusStateListener callback) {
    this.manager = manager;
    this.name = name;
    this.callback = callback;
  }

  // notifies the callback if its group is not the active one
  public void onFocusChange() {
    if (Comparisons.equal(manager.getActiveName(), name))
      return;
    callback.onFocusChanged(false);
  }

}
