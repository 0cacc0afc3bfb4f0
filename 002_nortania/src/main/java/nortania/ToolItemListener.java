/*
 * Handles SWT events of a tool item bound to an action. A selection on the drop-down arrow opens a
 * popup menu, filled by the menu provider, below the item; any other selection goes to the
 * action's own listener. Disposal removes the binding from the action, so the action no longer
 * updates the disposed item.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.miratra.sync.gui.MenuPopups;
import com.miratra.sync.gui.PopupMenuHandler;

final class ToolItemListener
  implements Listener
{
  final ActionBase owner;
  final PopupMenuHandler menuProvider;
  final ToolBar toolBar;
  private final Listener delegate;
  final ToolItem toolItem;
  final ActionEventListener binding;

  ToolItemListener(ActionBase owner, PopupMenuHandler menuProvider, ToolBar toolBar, ToolItem toolItem,
    ActionEventListener binding)
  {
    this.owner = owner;
    this.menuProvider = menuProvider;
    this.toolBar = toolBar;
    this.toolItem = toolItem;
    this.binding = binding;
    // The action's listener is created once per tool item, at construction.
    delegate = owner.createListener();
  }

  @Override
  public void handleEvent(Event event)
  {
    if (event.type == SWT.Selection)
    {
      // Without a menu provider, arrow clicks are handled like plain selections.
      if (menuProvider != null && event.detail == SWT.ARROW)
      {
        // A new pop-up menu, parented to the toolbar's shell, is created on every arrow click.
        Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);
        menuProvider.showPopup(menu, null);

        MenuPopups.popupBelow(toolItem, menu, true);
      }
      else
      {
        delegate.handleEvent(event);
      }
    }
    else if (event.type == SWT.Dispose)
    {
      // Event types other than Selection and Dispose are ignored.
      owner.removeActionListener(binding);
    }
  }
}
