/*
 * Checkable action that switches one view option of a CompareTree. Each factory reads the option's
 * current value from the tree as the initial check state and builds the subclass that writes that
 * same option back. When run, performToggle passes the current check state to applyToggle and
 * marks the ToggleModel dirty.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class OptionToggle extends ObjectAction
{
    private final ToggleModel toggleModel;

    public static ObjectAction createPrimary(
        @NotNull CompareNode row,
        @NotNull CompareTree tree,
        @NotNull ToggleModel toggleModel)
    {
        // The primary toggle controls include-subdirectories. The secondary to quinary factories
        // below cover show-equal, show-left-only, show-right-only and show-changed, in that order.
        final boolean initialSelection = tree.isIncludeSubdirectories();
        return new PrimaryOptionToggle(row, toggleModel, initialSelection, tree);
    }

    public static ObjectAction createSecondary(
        @NotNull CompareNode row,
        @NotNull CompareTree tree,
        @NotNull ToggleModel toggleModel)
    {
        final boolean initialSelection = tree.isShowEqual();
        return new SecondaryOptionToggle(row, toggleModel, initialSelection, tree);
    }

    public static ObjectAction createTertiary(
        @NotNull CompareNode row,
        @NotNull CompareTree tree,
        @NotNull ToggleModel toggleModel)
    {
        final boolean initialSelection = tree.isShowLeftOnly();
        return new TertiaryOptionToggle(row, toggleModel, initialSelection, tree);
    }

    public static ObjectAction createQuaternary(
        @NotNull CompareNode row,
        @NotNull CompareTree tree,
        @NotNull ToggleModel toggleModel)
    {
        final boolean initialSelection = tree.isShowRightOnly();
        return new QuaternaryOptionToggle(row, toggleModel, initialSelection, tree);
    }

    public static ObjectAction createQuinary(
        @NotNull CompareNode row,
        @NotNull CompareTree tree,
        @NotNull ToggleModel toggleModel)
    {
        final boolean initialSelection = tree.isShowChanged();
        return new QuinaryOptionToggle(row, toggleModel, initialSelection, tree);
    }

    OptionToggle(
        @NotNull CompareNode row,
        @NotNull ToggleModel toggleModel,
        boolean initialSelection)
    {
        super(row);
        this.toggleModel = toggleModel;
        // The action is made selectable before its initial state is set, and it then registers
        // itself with its row.
        setSelectable(true);
        setSelected(initialSelection);

        row.add(this);
    }

    protected abstract void applyToggle(boolean enabled);

    protected final boolean isApplicable(@NotNull CompareNode node)
    {
        // Applies to every node.
        return true;
    }

    protected final void performToggle(@NotNull CompareNode node)
    {
        // The node is not used; the new value comes from the action's own selected state.
        applyToggle(isSelected());
        // The model is marked dirty after every run, even if the option's value did not change.
        toggleModel.setDirty(true);
    }

    @Override
    protected void executeOn(Object target)
    {
        performToggle((CompareNode) target);
    }

    @Override
    protected boolean accepts(Object target)
    {
        return isApplicable((CompareNode) target);
    }
}
