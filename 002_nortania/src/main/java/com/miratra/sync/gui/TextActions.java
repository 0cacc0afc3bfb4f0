package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;

/**
 * The owner the activate, deactivate, refresh, reset, scroll and forward listeners call back.
 */
interface TextActions {
    void activate();

    void deactivate();

    void refresh();

    void reset();

    void scroll();

    void forward(Event event);
}
