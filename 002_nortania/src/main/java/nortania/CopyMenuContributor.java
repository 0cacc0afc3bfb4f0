/*
 * Adds a single Copy Selection item to a context menu. Subclasses report a selection range as a
 * Point and the selected text, and forPane builds the pane-backed PanelCopyMenu. The display
 * captured at construction is the one CopyAction2 uses for the clipboard.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

public abstract class CopyMenuContributor implements MenuContributor {
    final Display display;

    public static MenuContributor forPane(NavigableTreeView pane) {
        if (pane == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new PanelCopyMenu(pane.getTextWidget().getDisplay(), pane);
    }

    protected CopyMenuContributor(Display display) {
        if (display == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.display = display;
    }

    protected abstract Point getSelectionPoint();

    protected abstract String getSelectedText();

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public final void populateMenu(int offset, Integer lineIndex, Menu menu, MenuBuilder menuBuilder) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (menuBuilder == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        Point selection = this.getSelectionPoint();
        // x and y are taken as the ends of the selection: equal ends mean nothing is selected, so
        // no text is fetched. Example: (4, 4) yields null and a disabled item, while (4, 9)
        // fetches the text.
        String selectedText = selection.x != selection.y ? this.getSelectedText() : null;
        ActionBase action = new CopyAction2(this, "Copy Selection", selectedText);
        action.setEnabledFlag(selectedText != null);
        menuBuilder.addItem(action);
    }
}
