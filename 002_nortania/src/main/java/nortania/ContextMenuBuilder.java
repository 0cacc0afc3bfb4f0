/*
 * Builds the popup menu of a text view at the clicked point: the point becomes a text offset and a
 * line, each available menu contributor of the owner adds its entries for them, then the owner's
 * line decorator, if set, adds its own.
 */
package nortania;

import java.util.Iterator;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.PopupMenuHandler;

/**
 * Fills the context menu of a {@link SyntaxTextView} from its menu contributors and its line decorator.
 */
class ContextMenuBuilder implements PopupMenuHandler {
    final SyntaxTextView owner;

    ContextMenuBuilder(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void showPopup(@NotNull Menu menu, @NotNull Point location) {
        MenuBuilder builder = new MenuBuilder(false, menu);
        // The location comes in display coordinates and is mapped to the text widget first; when
        // no offset is found there, the caret offset is used instead.
        Integer offset = owner.getOffsetAtPoint(owner.getTextWidget().toControl(location));
        int position = offset != null ? offset : owner.getTextWidget().getCaretOffset();
        Integer line = owner.getTextWidget().getLineAtOffset(position);
        for (Iterator it = owner.statusListeners.iterator(); it.hasNext(); ) {
            MenuContributor contributor = (MenuContributor)it.next();
            if (contributor.isAvailable()) {
                contributor.populateMenu(position, line, menu, builder);
            }
        }
        if (owner.lineDecorator != null) {
            owner.lineDecorator.fillMenu(menu, location, builder);
        }
    }
}
