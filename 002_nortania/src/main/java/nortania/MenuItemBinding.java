/*
 * Keeps an SWT menu item in step with an action. The constructor copies the enabled and selection
 * state, the label with its keystroke hint and the icon, then listens for the action's change
 * keys. In non-release builds it also logs problems with the action's tooltip. A keystroke change
 * both relabels the item and registers the accelerator, while a name change only relabels it. When
 * the item is found disposed, the listener removes itself on the next event.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.MnemonicLabel;

/**
 * Attaches menu items to actions.
 */
final class MenuItemBinding
  implements ActionEventListener
{
  private static final LeveledLog log = Logging.getLogger("q.actions");

  private final MenuItem menuItem;
  private final ActionBase action;
  /**
   * When false, no icon is ever set, including after later icon changes.
   */
  private final boolean showIcon;

  public static void bind(@NotNull MenuItem menuItem, @NotNull ActionBase action, boolean showIcon)
  {
    action.addActionListener(new MenuItemBinding(menuItem, action, showIcon));
  }

  private MenuItemBinding(@NotNull MenuItem menuItem, @NotNull ActionBase action, boolean showIcon)
  {
    this.menuItem = menuItem;
    this.action = action;
    this.showIcon = showIcon;

    menuItem.setEnabled(action.isEnabled());
    if (action.isSelectable())
    {
      menuItem.setSelection(action.isSelected());
    }

    String name = action.getName2();
    String toolTip = action.getToolTip();

    // updateKeystroke calls updateText, so this also sets the item's label.
    updateKeystroke();
    updateIcon();

    // Logs an error when the name equals the tooltip, when no tooltip is set, or when the tooltip
    // does not end with a period.
    if (!DebugUtils.isRelease())
    {
      // check tooltip
      if (Comparisons.equal(name, toolTip))
      {
        log.error("action '" + DebugUtils.describe(action) + "': same name and tooltip ('" + name + "')");
      }
      else if (toolTip != "")
      {
        if (toolTip == null)
        {
          log.error("no tooltip specified for '" + DebugUtils.describe(action) + "' ('" + name + "')");
        }
        else if (!toolTip.endsWith("."))
        {
          log.error("tooltip for '" + DebugUtils.describe(action) + "' ('" + name + "') does not end with period");
        }
      }
    }
  }

  @Override
  public void onAction(@NotNull String key)
  {
    if (menuItem.isDisposed())
    {
      action.removeActionListener(this);
      return;
    }

    if (key.equals("Keystroke"))
    {
      updateKeystroke();
    }
    else if (key.equals("Enabled"))
    {
      menuItem.setEnabled(action.isEnabled());
    }
    else if (key.equals("Name"))
    {
      // A name change rebuilds the label but does not register the accelerator again.
      updateText();
    }
    else if (key.equals("icon"))
    {
      updateIcon();
    }
    else if (key.equals("Selected"))
    {
      boolean checked = action.isSelected();
      menuItem.setSelection(checked);
    }
    else if (key.equals("Selectable"))
    {
      // Selectable cannot change once the item was set up for a selectable or plain action.
      throw new BugException("The Selectable option must not be switched after having created components from the action!");
    }
  }

  private void updateIcon()
  {
    if (!showIcon)
    {
      return;
    }

    menuItem.setImage(action.getIcon());
  }

  private void updateKeystroke()
  {
    int stroke = updateText();
    // The value is 0 when the action has no keystroke; it is passed on unchanged.
    AcceleratorHandler.register(menuItem, stroke);
  }

  private int updateText()
  {
    AcceleratorKeys keystroke = action.getKeystroke();
    int stroke;
    if (keystroke != null)
    {
      // Key code and modifier bits are OR-ed into the single int form that SWT uses for
      // accelerators.
      stroke = keystroke.getKeyMask() | keystroke.getModifierMask();
    }
    else
    {
      stroke = 0;
    }

    try
    {
      MnemonicLabel label = new MnemonicLabel();
      label.setLabel(menuItem.getText());
      label.setText(StringUtils.nullToEmpty(action.getName2()));
      // The stroke check also guards against a null keystroke; a keystroke whose masks are both
      // zero gets no hint either.
      label.setHint(stroke != 0 ? keystroke.getLabel() : "");

      menuItem.setText(label.getDisplayText());
    }
    catch (BugException e)
    {
      // The failure is rethrown with the keystroke's text, which is "null" when there is none, to
      // show which keystroke broke the label.
      throw new BugException(String.valueOf(keystroke), e);
    }

    return stroke;
  }
}
