/*
 * Lets a caller check enablement and then update an item, with its selection state, into a
 * RichTextSink.
 */
package com.miratra.sync.gui;

public interface Updatable {
    public boolean isEnabled();

    public void update(Object item, boolean selected, RichTextSink text);
}
