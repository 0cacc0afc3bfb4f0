/*
 * Acts as the enablement target for an editor: apply routes through
 * EnablementController.applyEnabled, optionally toggling visibility too. tryFocus focuses the
 * editor only when focusOnDisable is set.
 */
package nortania;

import java.util.List;

class IdEnablement implements EnablementTarget {
  private final EditorBase target;
  private final boolean focusOnDisable;
  private final boolean setVisible;

  IdEnablement(EditorBase target, boolean focusOnDisable, boolean setVisible) {
    this.target = target;
    this.focusOnDisable = focusOnDisable;
    this.setVisible = setVisible;
  }

  @Override
  public void apply(boolean enable, List fallbacks) {
    EnablementController.applyEnabled(target, enable, setVisible, fallbacks);
  }

  @Override
  public boolean tryFocus() {
    // Returning true stops updateState from offering focus to later targets.
    if (!focusOnDisable) return false;

    target.focus();
    return true;
  }
}
