package com.miratra.sync.gui;

/**
 * Notified when the selection of a radio group managed by a {@link ButtonConfigurer} changes.
 */
public interface SelectionHandler {
    void onSelected();
}
