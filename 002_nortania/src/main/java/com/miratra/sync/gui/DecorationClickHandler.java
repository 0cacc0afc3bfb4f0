/*
 * Mouse-down listener that toggles an item's check state when the primary button lands inside the
 * check box drawn by ItemDecorationPainter. It finds the node and cell bounds under the cursor and
 * skips items whose state is hidden or that the painter reports as inactive. It then makes the
 * click relative to the cell, with small per-platform nudges, and tests it against a check-sized
 * square at the cell's left edge, centred vertically. A hit toggles the selection in the
 * StateSource and redraws only that cell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.AbstractCheckColumn;
import nortania.Pair;
import nortania.NodeTree;
import nortania.Platform;

class DecorationClickHandler implements Listener {
    final NodeTree control;
    final StateSource selectionSource;
    final ItemDecorationPainter owner;

    DecorationClickHandler(final ItemDecorationPainter painter, final NodeTree tree, final StateSource source) {
        owner = painter;
        control = tree;
        selectionSource = source;
    }

    @Override
    public void handleEvent(final Event e) {
        if (e.button != 1) {
            return;
        }

        final Pair at = control.getNodeAt(new Point(e.x, e.y));
        if (at == null) {
            return;
        }

        final Object item = at.getFirst();
        if (ItemDecorationPainter.stateOf(owner, item).isHidden()) {
            return;
        }
        if (!owner.isActive(item)) {
            return;
        }

        final Rectangle bounds = (Rectangle) at.getSecond();
        final Point cursor = new Point(e.x - bounds.x, e.y - bounds.y);

        if (Platform.isMac()) {
            cursor.x -= 5;
            cursor.y -= 5;
        } else if (Platform.isLinux()) {
            cursor.x--;
            cursor.y--;
        }

        // A temporary GC is created only to measure the check size and is disposed right away.
        final GC gc = new GC(control.getTree());
        final int pixels = AbstractCheckColumn.getCheckSize(gc);
        gc.dispose();

        // Example: a 20-pixel row with a 13-pixel check gives vpos 3, so y from 3 to 16 and x from
        // 0 to 13 count as a hit.
        final int vpos = Math.max(0, (bounds.height - pixels) / 2);
        if (cursor.x < 0 || cursor.y < vpos) {
            return;
        }

        if (cursor.x > pixels || cursor.y > vpos + pixels) {
            return;
        }

        selectionSource.toggleSelection(item);
        control.getTree().redraw(bounds.x, bounds.y, bounds.width, bounds.height, true);
    }
}
