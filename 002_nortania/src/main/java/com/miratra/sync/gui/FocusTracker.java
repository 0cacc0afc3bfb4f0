package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.LeveledLog;
import nortania.Logging;

/**
 * Tracks which of the registered groups of controls is the active one and notifies
 * the registered {@link FocusStateListener}s when the active group changes.
 */
public final class FocusTracker {
  static final LeveledLog focusLogger = Logging.getLogger("q.multicomponent.focus");

  /**
   * Listeners notified on every change of the active group; the lost-focus callbacks
   * come first, the gained-focus callbacks last.
   */
  private final List focusListeners = new ArrayList();

  private final Set registeredGroups = new HashSet();

  /**
   * The group which most recently received a focus event.
   */
  private FocusGroup activeGroup;

  /**
   * Registers a group. The callback is notified immediately whether the group is active,
   * and afterwards on every change of the active group.
   *
   * @param callback           callback which is notified about the focus state of the group
   * @param name               name of the group
   * @param controls           controls whose focus is tracked
   * @param secondaryControls  further controls whose focus is tracked for the group
   */
  public void register(
      @NotNull FocusStateListener callback,
      @NotNull String name,
      @NotNull Set controls,
      @NotNull Set secondaryControls) {
    FocusGroup creature = new FocusGroup(name, controls, secondaryControls);
    Assertions.check(registeredGroups.contains(creature) == false);

    addFocusListeners(creature, creature.controls);
    addFocusListeners(creature, creature.secondaryControls);

    if (activeGroup == null && creature.hasFocus()) {
      // the group may already have the focus when it is registered
      activeGroup = creature;
    }

    focusListeners.add(0, new FocusLostCallback(this, name, callback));
    focusListeners.add(new FocusGainedCallback(this, name, callback));

    // initial notification
    callback.onFocusChanged(name.equals(getActiveName()));
  }

  @Nullable
  public String getActiveName() {
    if (activeGroup == null)
      return null;

    // a group without any effectively enabled control is not considered active
    if (!activeGroup.isEffectivelyEnabled())
      return null;
    return activeGroup.name;
  }

  private void addFocusListeners(FocusGroup group, Set controls) {
    FocusEventHandler focusHandler = new FocusEventHandler(this, group);
    for (Iterator iterator = controls.iterator(); iterator.hasNext();) {
      Control control = (Control) iterator.next();
      control.addListener(SWT.FocusIn, focusHandler);
      control.addListener(SWT.FocusOut, focusHandler);
    }
  }

  final void setActive(FocusGroup group) {
    if (activeGroup == group)
      return;

    activeGroup = group;

    for (Iterator i = focusListeners.iterator(); i.hasNext();) {
      FocusChangeListener focusChangeListener = (FocusChangeListener) i.next();
      focusChangeListener.onFocusChange();
    }
  }
}
