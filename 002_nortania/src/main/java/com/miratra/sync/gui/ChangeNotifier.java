/*
 * Keeps ValueListener callbacks registered through addListener and removeListener, and hands each
 * value passed to fire to them.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeNotifier {
    private final List listeners = new ArrayList();

    public void addListener(@NotNull ValueListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.listeners.add(listener);
        }
    }

    /**
     * Iterates over a HashSet copy, so a listener may add or remove listeners during delivery
     * without disturbing the loop; a listener registered twice is called once, and call order need
     * not follow registration order.
     */
    public void fire(@Nullable Object value) {
        //noinspection unchecked
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while(iterator.hasNext()) {
            ValueListener listener = (ValueListener)iterator.next();
            listener.accept(value);
        }

    }

    public void removeListener(@NotNull ValueListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.listeners.remove(listener);
        }
    }
}
