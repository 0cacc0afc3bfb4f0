/*
 * Builds the drop-down of a history button from the three-way merge entries in a History. Each
 * entry becomes a RecentFileItem, followed by a separator and the remove-obsolete and clear
 * actions, which change the history and then call populate again. Picking an entry, or letting
 * populate open the first one, ends in addItem, which subclasses implement.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuButton;
import com.miratra.sync.gui.Transformer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * A recent files menu.
 */
public abstract class RecentFilesMenu {
    private final MenuButton menu;
    private final Shell parentShell;

    protected abstract void addItem(String left, String right, String merge, boolean rightMouse);

    protected RecentFilesMenu(Shell parentShell) {
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            menu = new MenuButton("History");
            this.parentShell = parentShell;
        }
    }

    public Transformer getMenu() {
        MenuButton menuButton = this.menu;
        if (menuButton == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return menuButton;
        }
    }

    public void setEnabled(boolean enabled) {
        menu.setEnabled(enabled);
    }

    /**
     * With flag true, the first entry is opened before the menu is built; history is not checked
     * for null here.
     */
    public void populate(History history, boolean flag) {
        List entries = history.getMergeEntries();
        MenuBuilder menuBuilder = null;
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            MergeEntry entry = (MergeEntry)iterator.next();
            if (flag) {
                this.addEntry(entry, false);
                flag = false;
            }

            if (menuBuilder == null) {
                // Created only on the first entry, so an empty history leaves the button with no
                // drop-down.
                menuBuilder = new MenuBuilder(true, parentShell);
            }

            ActionBase item = new RecentFileItem(this, entry);
            item.setName(entry.describe());
            item.setToolTip("");
            menuBuilder.addItem(item);
        }

        if (menuBuilder == null) {
            menu.setMenu((Menu)null);
        } else {
            menuBuilder.updateSeparator();
            // Both cleanup actions get the same list that was shown.
            menuBuilder.addItem(new RemoveObsoleteRecentAction(this, entries, history));
            menuBuilder.addItem(new ClearRecentAction(this, entries, history));
            menu.setMenu(menuBuilder.getMenu());
        }
    }

    /**
     * Hands the absolute paths of the left, right and merge files to the subclass; rightMouse is
     * true from a menu item and false from populate.
     */
    void addEntry(MergeEntry entry, boolean rightMouse) {
        this.addItem(entry.getLeft().getAbsolutePath(), entry.getRight().getAbsolutePath(), entry.getMerge().getAbsolutePath(), rightMouse);
    }
}
