package com.miratra.sync.gui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A named group of controls whose focus is tracked by {@link FocusTracker}.
 */
final class FocusGroup {
  final String name;
  final Set controls;
  final Set secondaryControls;

  FocusGroup(@NotNull String name, @NotNull Set controls, @NotNull Set secondaryControls) {
    this.name = name;
    this.controls = Collections.unmodifiableSet(new HashSet(controls));
    this.secondaryControls = Collections.unmodifiableSet(new HashSet(secondaryControls));
  }

  public String toString() {
    return name;
  }

  final boolean hasFocus() {
    for (Iterator iterator = this.controls.iterator(); iterator.hasNext();) {
      Control control = (Control) iterator.next();
      if (control.isEnabled() && control.isFocusControl())
        return true;
    }

    for (Iterator iterator = this.secondaryControls.iterator(); iterator.hasNext();) {
      Control control = (Control) iterator.next();
      if (control.isEnabled() && control.isFocusControl())
        return true;
    }

    return false;
  }

  /**
   * @return <tt>true</tt> if any of the controls is enabled in its parent hierarchy.
   */
  final boolean isEffectivelyEnabled() {
    for (Iterator iterator = this.controls.iterator(); iterator.hasNext();) {
      Control control = (Control) iterator.next();
      if (isEnabledInTree(control))
        return true;
    }

    for (Iterator iterator = this.secondaryControls.iterator(); iterator.hasNext();) {
      Control control = (Control) iterator.next();
      if (isEnabledInTree(control))
        return true;
    }

    return false;
  }

  /**
   * Checks if the control is enabled, or if no control up to its shell is disabled itself.
   */
  private boolean isEnabledInTree(Control control) {
    if (control.isEnabled())
      return true;

    Control current = control;
    while (current != null) {
      if (current instanceof Shell)
        return true;

      if (current.getEnabled() == false)
        return false;

      current = current.getParent();
    }

    return false;
  }
}
