package com.miratra.sync.gui;

import org.jetbrains.annotations.Nullable;

public interface ValueListener {
    void accept(@Nullable Object value);
}
