/*
 * When an Item is disposed, removes the owner's listsByItem entry. That entry is keyed by the
 * item's data, not by the item itself.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Item;

class ItemDisposeListener implements DisposeListener {
    final StyledItemRenderer owner;

    ItemDisposeListener(StyledItemRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        final Item item = (Item)e.widget;
        owner.listsByItem.remove(item.getData());
    }
}
