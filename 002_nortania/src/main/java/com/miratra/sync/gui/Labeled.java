package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Object with label.
 */
public interface Labeled {

    LabelComparator COMPARATOR = new LabelComparator();

    /**
     * @return label.
     */
    @NotNull
    String getLabel();
}
