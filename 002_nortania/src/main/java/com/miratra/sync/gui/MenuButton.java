/*
 * Wraps a button whose action pops up the current menu below it. The action is enabled only while
 * a menu is set, so every menu change re-evaluates it. The button and menu share one lifetime
 * rule: replacing the menu or disposing the button disposes the menu held at that moment.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.ActionBase;
import nortania.Assertions;
import nortania.ComponentFactory;
import nortania.Icons;

/**
 * Button, clicking which will display a given menu.
 */
public final class MenuButton implements Transformer {
  private final ActionBase action;
  Button button;
  Menu menu;

  public MenuButton(@NotNull String text) {
    action = new MenuButtonAction(this);
    action.setIcon(Icons.getMenuChooserIcon());
    action.setName(text);
    action.updateEnabled();
  }

  @NotNull
  public Button createButton(@NotNull Composite parent) {
    // A MenuButton creates at most one button; a second call fails this check.
    Assertions.check(button == null);
    button = ComponentFactory.createButton(action, parent);
    // Ties menu disposal to the button's Dispose event.
    button.addListener(SWT.Dispose, new MenuButtonClickHandler(this));

    return button;
  }

  public void setMenu(@Nullable Menu menu) {
    // The old menu is disposed before the field is replaced, so the caller gives up a menu once it
    // passes it in.
    disposeMenu();

    this.menu = menu;

    // Enablement depends on the menu being non-null, so it is recomputed after each change.
    action.updateEnabled();
  }

  public void setEnabled(boolean enabled) {
    action.setEnabledFlag(enabled);
  }

  final void disposeMenu() {
    if (menu != null)
      menu.dispose();
  }

  @Override
  public Object transform(Object value) {
    // Expects a Composite; any other value fails the cast.
    return createButton((Composite) value);
  }
}
