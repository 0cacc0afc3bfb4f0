package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The three-way merge view as its actions see it: the layout of the three panes,
 * taking the left or the right side of the current conflict and auto-merge.
 */
public interface MergeLayoutModel extends ViewListener {
    void register(@NotNull LayoutSelectAction action);

    void setLayout(@NotNull MergeLayout layout);

    @NotNull
    MergeLayout getLayout();

    // whether the current change can be taken from the left (true) or the right (false) side
    boolean isOptionEnabled(boolean left);

    void setOption(boolean left);

    // whether there are changes without conflict that are not yet taken into the result
    boolean canAutoMerge();

    // takes every change that has no conflict into the result
    void autoMerge();
}
