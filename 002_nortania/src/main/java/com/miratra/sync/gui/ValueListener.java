/*
 * Callback receiving a possibly null value of type T, as delivered by ChangeNotifier.fire.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.Nullable;

public interface ValueListener<T> {
    void accept(@Nullable T value);
}
