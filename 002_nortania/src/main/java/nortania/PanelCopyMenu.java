/*
 * Copy contributor for one pane: it is offered only when the pane's text is non-empty, uses the
 * caret location as the selection range, and takes the pane's getText as the text to copy.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

final class PanelCopyMenu extends CopyMenuContributor {
    final NavigableTreeView pane;

    PanelCopyMenu(Display display, NavigableTreeView pane) {
        super(display);
        this.pane = pane;
    }

    @Override
    public boolean isAvailable() {
        return this.pane.getText().length() > 0;
    }

    @Override
    protected String getSelectedText() {
        return this.pane.getText();
    }

    @Override
    protected Point getSelectionPoint() {
        return this.pane.getCaretLocation();
    }
}
