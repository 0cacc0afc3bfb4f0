/*
 * Builds the drop-down of a history button from the compare entries in a History, filtered by the
 * two enabled flags. Each entry becomes a HistoryEntryItem, followed by a separator and the
 * remove-obsolete and clear actions, which edit the history and then call populate again. Choosing
 * an entry, or asking populate to open the first one, ends in addItem, which subclasses implement.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuButton;
import com.miratra.sync.gui.Transformer;
import java.util.Iterator;
import java.util.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * A history menu.
 */
public abstract class HistoryMenuBuilder {
    private final MenuButton historyMenu;
    /**
     * These flags select which entries the history returns, and their conjunction is also handed
     * to the menu builder.
     */
    private final boolean enabledLeft;
    private final boolean enabledRight;
    private final Shell parentShell;

    protected abstract void addItem(String leftPath, String rightPath, boolean directory, boolean fromMenu);

    public HistoryMenuBuilder(boolean enabledLeft, boolean enabledRight, Shell parentShell) {
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else {
            this.historyMenu = new MenuButton("History");
            this.enabledLeft = enabledLeft;
            this.enabledRight = enabledRight;
            this.parentShell = parentShell;
        }
    }

    public Transformer getMenu() {
        MenuButton menu = this.historyMenu;
        if (menu == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return menu;
        }
    }

    public void setEnabled(boolean flag) {
        this.historyMenu.setEnabled(flag);
    }

    /**
     * With openFirst true, the first listed entry is opened as not picked from the menu, before
     * the menu is built; an empty history leaves the button without a menu.
     */
    public final void populate(History history, boolean openFirst) {
        if (history == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        // This list is kept and passed to both cleanup actions, so they act only on the entries
        // shown in this menu.
        List entries = history.selectCompareEntries(this.enabledLeft, this.enabledRight);
        MenuBuilder menuBuilder = null;
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            CompareEntry entry = (CompareEntry)iterator.next();
            if (openFirst) {
                this.addEntry(entry, false);
                // Reset so that only the first entry is opened.
                openFirst = false;
            }

            // Created lazily, so a builder exists only when there is at least one entry.
            if (menuBuilder == null) {
                menuBuilder = new MenuBuilder(this.enabledLeft && this.enabledRight, this.parentShell);
            }

            ActionBase item = new HistoryEntryItem(this, entry);
            // Directory entries and file entries get different icons.
            item.setIcon(entry.isDirectory()?Images.getHistoryDirs():Images.getHistoryFiles());
            item.setName(entry.describe());
            item.setToolTip("");
            menuBuilder.addItem(item);
        }

        if (menuBuilder == null) {
            // No entries: the button gets no drop-down at all, including no cleanup items.
            this.historyMenu.setMenu((Menu)null);
        } else {
            menuBuilder.updateSeparator();
            menuBuilder.addItem(new RemoveObsoleteAction(this, entries, history));
            menuBuilder.addItem(new ClearHistoryAction(this, entries, history));
            this.historyMenu.setMenu(menuBuilder.getMenu());
        }
    }

    /**
     * Passes the absolute paths of both sides; fromMenu is true from a menu item and false when
     * populate opens the entry.
     */
    void addEntry(CompareEntry entry, boolean fromMenu) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.addItem(entry.getLeft().getAbsolutePath(), entry.getRight().getAbsolutePath(), entry.isDirectory(), fromMenu);
        }
    }
}
