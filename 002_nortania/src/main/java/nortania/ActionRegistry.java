/*
 * Maps identifiers to action definitions, applies those definitions to action objects and decides
 * which key codes may form keystrokes. add creates a definition and returns a KeyStrokeBuilder
 * bound to it. register later looks the definition up by identifier, copies its data onto an
 * action and sets the identifier on it. getActionName reads the stored name, which is how the
 * registry serves as an ActionLabelProvider.
 */
package nortania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the definitions of actions by their identifiers.
 */
public final class ActionRegistry
  implements ActionLabelProvider
{
  /**
   * Definitions keyed by IdentifierValue; lookups rely on its value-based equals and hashCode, so
   * two separately created identifiers with the same text find the same entry.
   */
  private final Map entries = new HashMap();
  final Map actions = new HashMap();
  private final Map listeners = new HashMap();
  private final Map shortcuts = new HashMap(2);

  @Override
  @NotNull
  public String getActionName(@NotNull IdentifierValue id)
  {
    Assertions.check(entries.containsKey(id));
    String value = ((ActionEntry)entries.get(id)).name;
    Assertions.checkNotNull(value, "name expected for " + id);
    return value;
  }

  @NotNull
  public ActionBase register(@NotNull ActionBase action, @NotNull IdentifierValue id)
  {
    ActionEntry entry = (ActionEntry)entries.get(id);
    if (entry == null)
    {
      // An unknown identifier fails with a BugException naming the identifier's text, instead of
      // returning an unconfigured action.
      throw new BugException("undefined action " + id.getValue());
    }

    entry.applyTo(action);
    action.setId(id);

    return action;
  }

  @NotNull
  public Map getActions()
  {
    // Read-only view, so callers cannot add or remove actions, but later changes to the map still
    // show through it.
    return Collections.unmodifiableMap(actions);
  }

  @NotNull
  public KeyStrokeBuilder add(@NotNull IdentifierValue id, @NotNull String name,
    @NotNull String description)
  {
    Assertions.check(!actions.containsKey(id));

    ActionEntry entry = new ActionEntry(name, description, null);
    entries.put(id, entry);

    // The builder gets the registry, the identifier and the new entry, so its calls can refer back
    // to this definition.
    return new KeyStrokeBuilder(this, id, entry);
  }

  /**
   * Returns whether the key code may be used for a keystroke.
   */
  private boolean isAllowedKey(int keyCode, boolean isPrimitive)
  {
    // F1-F12
    if (RangeUtils.isBetween(SWT.F1, keyCode, SWT.F12))
    {
      // Groups are tested in turn and the first match returns true; any code not listed, such as a
      // modifier key on its own, falls through to false.
      return true;
    }

    // A-Z
    if (RangeUtils.isBetween('A', keyCode, 'Z'))
    {
      return true;
    }

    // 0-9
    if (RangeUtils.isBetween('0', keyCode, '9'))
    {
      return true;
    }

    // cursor keys
    if (RangeUtils.isBetween(SWT.ARROW_UP, keyCode, SWT.ARROW_RIGHT))
    {
      return true;
    }

    // Insert is the only key whose acceptance depends on isPrimitive: it is allowed only when the
    // flag is false.
    if (!isPrimitive && keyCode == SWT.INSERT)
    {
      return true;
    }

    // Escape, TAB, Backspace, RETURN, ',', '.', '-', ' ',
    // HOME, PAGEUP, DEL, END, PAGEDOWN and keypad operators
    if (keyCode == SWT.ESC || keyCode == SWT.TAB || keyCode == SWT.BS ||
      keyCode == SWT.CR || keyCode == ',' || keyCode == '.' || keyCode == '-' || keyCode == ' ' ||
      keyCode == SWT.HOME || keyCode == SWT.PAGE_UP || keyCode == SWT.DEL ||
      keyCode == SWT.END || keyCode == SWT.PAGE_DOWN || keyCode == SWT.KEYPAD_DIVIDE ||
      keyCode == SWT.KEYPAD_MULTIPLY || keyCode == SWT.KEYPAD_SUBTRACT || keyCode == SWT.KEYPAD_ADD)
    {
      return true;
    }

    return false;
  }

  /**
   * Package access to the key check of the given registry.
   */
  static boolean isKeyAllowed(ActionRegistry registry, int keyCode, boolean isPrimitive)
  {
    return registry.isAllowedKey(keyCode, isPrimitive);
  }
}
