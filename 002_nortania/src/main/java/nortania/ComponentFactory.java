/*
 * Creates SWT buttons, menu items and tool items for an ActionBase and wires each one to it. Menu
 * and tool item styles come from the action's selectable and radio flags. Buttons and menu items
 * are bound to the action and get the action's own listener for selection. Tool items instead get
 * an updater registered with the action and a listener that handles both selection and disposal.
 */
package nortania;

import com.miratra.sync.gui.PopupMenuHandler;
import com.miratra.sync.gui.WidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public final class ComponentFactory {

    public static Button createButton(final ActionBase action, final Composite parent) {
        
    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (parent == null) {
            throw new IllegalArgumentException("parent");
        }
        
        // Passes the action's isSelectable flag to the widget factory along with the parent.
        final Button button = WidgetFactory.createButton(action.isSelectable(), parent);

        ChooserButtonBinding.bind(button, action, false);
        button.addListener(SWT.Selection, action.createListener());

        return button;
    }

    public static Button createCheckButton(final ActionBase action, final Composite parent) {
        
    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (parent == null) {
            throw new IllegalArgumentException("parent");
        }

        // A check button requires the action to have a name; a null name fails here before any
        // widget is created.
        Assertions.checkNotNull(action.getName2());
        
        final Button button = new Button(parent, 8388608);

        ChooserButtonBinding.bind(button, action, true);
        button.addListener(SWT.Selection, action.createListener());

        return button;
    }
    
    public static MenuItem createMenuItem(final ActionBase action, final Menu menu) {

    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (menu == null) {
            throw new IllegalArgumentException("menu");
        }
    	
    	// Appends at the end: the current item count is the index just past the last item.
    	return createMenuItem(action, menu, menu.getItemCount());
    }
    
    public static MenuItem createMenuItem(final ActionBase action, final Menu menu, final int index) {
        
    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (menu == null) {
            throw new IllegalArgumentException("menu");
        }

        final MenuItem item = newMenuItem(action, menu, index);
        
        MenuItemBinding.bind(item, action, false);
        item.addListener(SWT.Selection, action.createListener());
        
        return item;
    }
    
    public static MenuItem createCheckMenuItem(final ActionBase action, final Menu menu) {
        
    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (menu == null) {
            throw new IllegalArgumentException("menu");
        }
    	
        // Always appended at the end of the menu, like the two-argument createMenuItem.
        final MenuItem item = newMenuItem(action, menu, menu.getItemCount());

        MenuItemBinding.bind(item, action, true);
        item.addListener(SWT.Selection, action.createListener());

        return item;
    }
    
    public static void addToolItem(final ActionBase action, final boolean forceTextAsIcon, final ToolBar bar) {
        
    	if (action == null) {
            throw new IllegalArgumentException("action");
        }
    	
    	if (bar == null) {
            throw new IllegalArgumentException("bar");
        }

        final Image icon = action.getIcon();
        final PopupMenuHandler menu = action.getMenuItemSource();
        
        // Style rules: a selectable action becomes RADIO or CHECK and must not also have a popup
        // menu; otherwise a menu source makes a DROP_DOWN item, and no menu gives a PUSH item.
        final int itemStyle;
        if (action.isSelectable()) {
            Assertions.check(menu == null);
            itemStyle = action.isRadioStyle() ? SWT.RADIO : SWT.CHECK;
        }
        else {
            if (menu != null) {
                itemStyle = SWT.DROP_DOWN;
            }
            else {
                itemStyle = SWT.PUSH;
            }
        }
        
        final ToolItem item = new ToolItem(bar, itemStyle);
        item.setImage(icon);
        item.setDisabledImage(action.getPlatformIcon());
        // Text is shown when forced or when there is no icon, so an icon-less action always gets a
        // label.
        if (forceTextAsIcon || icon == null) {
        	setToolItemText(action, item, icon);
        }
        item.setToolTipText(action.getFullToolTip());
        if (action.isSelectable()) {
        	item.setSelection(action.isSelected());
        }
        item.setEnabled(action.isEnabled());

        // The updater follows later action changes; it is created first because the item listener
        // takes the same instance.
        final ToolItemUpdater updater = new ToolItemUpdater(item, action);
        action.addActionListener(updater);
        
        final ToolItemListener itemListener = new ToolItemListener(action, menu, bar, item, updater);
        item.addListener(SWT.Selection, itemListener);
        // The same listener object also receives dispose events.
        item.addListener(SWT.Dispose, itemListener);
    }

    /**
     * Sets the tool item's label from the action's icon text, which must not be null. When an icon
     * is shown too and the platform is not Mac, the text is padded until its pixel width reaches
     * at least the icon height plus the text height.
     */
    private static void setToolItemText(final ActionBase action, final ToolItem item, final Image icon) {

        String text = action.getIconText();
        if (text == null) {
            // A missing icon text is reported with the action's id, name and description to ease
            // tracing.
            throw new BugException("Action " + action.getId() + "/" + action.getName2() + "/" + DebugUtils.describe(action) + " without icon text");
        }
    	
        // No padding on Mac
        if (icon != null && !Platform.isMac()) {
        	
            // Pad with spaces, alternating right and left, until the text is wide enough
            final int width = icon.getBounds().height;
            
            // The GC is created on the shell only to measure string extents and is disposed once
            // measuring ends.
            final GC gc = new GC(item.getParent().getShell());
            boolean right = true;
            Point textSize = gc.stringExtent(text);
            // Example: icon height 16 and text height 13 give a target of 29 pixels; a 20-pixel
            // text gets a space on the right, then one on the left, and so on until it measures 29
            // or more.
            while (textSize.x < width + textSize.y) {
                if (right) {
                    text += " ";
                }
                else {
                    text = " " + text;
                }
                textSize = gc.stringExtent(text);
                right = !right;
            }
            gc.dispose();
        }
        
        item.setText(text);
    }
    
    /**
     * Builds a bare menu item at the given index: PUSH for a non-selectable action, otherwise
     * RADIO or CHECK with its selection preset from the action.
     */
    private static MenuItem newMenuItem(final ActionBase action, final Menu parent, final int index) {
    	
        if (action == null) {
            throw new IllegalArgumentException("action");
        }

        if (!action.isSelectable()) {
            return new MenuItem(parent, SWT.PUSH, index);
        }
        else {
            if (action.isRadioStyle()) {
                final MenuItem item = new MenuItem(parent, SWT.RADIO, index);
                item.setSelection(action.isSelected());
                return item;
            }
            else {
                final MenuItem item = new MenuItem(parent, SWT.CHECK, index);
                item.setSelection(action.isSelected());
                return item;
            }
        }
    }
}
