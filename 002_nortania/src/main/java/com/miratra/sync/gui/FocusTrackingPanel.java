/*
 * Panel base that, on detach, registers its focus controls under its key with a shared
 * FocusTracker, which then reports through a forwarder wrapping the panel whether its group is
 * active.
 */
package com.miratra.sync.gui;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Abstract base class for panels which take part in focus tracking.
 */
public abstract class FocusTrackingPanel extends NamedPanel {
  private final FocusTracker focusManager;

  protected abstract Set getFocusControls();

  protected FocusTrackingPanel(@NotNull String key, @NotNull String title, @NotNull FocusTracker focusManager) {
    super(key, title);
    this.focusManager = focusManager;
  }

  @Override
  protected void onDetach() {
    super.onDetach();
    // The tracker notifies the forwarder at once with the current state and adds focus listeners
    // to every listed control on each call.
    focusManager.register(
        new FocusStateForwarder(this),
        getKey(),
        getFocusControls(),
        getExtraFocusControls());
  }

  /**
   * Returns additional controls whose focus is tracked together with {@link #getFocusControls()}.
   */
  protected Set getExtraFocusControls() {
    return Collections.emptySet();
  }

  @Override
  protected void disposeControl(Control control) {
    Set focusControls = getFocusControls();
    // With exactly one focus control that accepts focus, the superclass disposal is skipped.
    if (focusControls.size() == 1 && ((Control) focusControls.iterator().next()).setFocus())
      return;
    super.disposeControl(control);
  }
}
