/*
 * A closed set of four check box states, created only as the constants below. The private
 * constructor allows no other instances, so comparing by identity in the query methods is exact.
 * of maps a boolean to CHECKED or UNCHECKED and never yields NONE or MIXED.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * The state of a check box drawn in a table or tree.
 */
public final class CheckState {

    public static final CheckState NONE = new CheckState("none");
    public static final CheckState UNCHECKED = new CheckState("unchecked");
    public static final CheckState CHECKED = new CheckState("checked");
    public static final CheckState MIXED = new CheckState("mixed");

    private final String name;

    /**
     * The name is used only by toString, for example "mixed" for MIXED.
     */
    private CheckState(String name) {
        this.name = name;
    }

    @NotNull
    public static CheckState of(boolean checked) {
        return checked ? CHECKED : UNCHECKED;
    }

    public boolean isHidden() {
        return this == NONE;
    }

    public boolean isChecked() {
        return this == CHECKED;
    }

    public boolean isMixed() {
        return this == MIXED;
    }

    @Override
    public String toString() {
        return name;
    }
}
