/*
 * Toggle for the tree's show-right-only option. executeOn and accepts forward to the same base
 * methods the base class already calls.
 */
package nortania;

final class QuaternaryOptionToggle extends OptionToggle
{
	final CompareTree options;

	QuaternaryOptionToggle(CompareNode row, ToggleModel toggleModel, boolean initialSelection, CompareTree tree)
	{
		super(row, toggleModel, initialSelection);
		this.options = tree;
	}

	@Override
	protected void applyToggle(boolean enabled)
	{
		options.setShowRightOnly(enabled);
	}

	@Override
	protected void executeOn(Object target)
	{
		super.performToggle((CompareNode) target);
	}

	@Override
	protected boolean accepts(Object target)
	{
		return super.isApplicable((CompareNode) target);
	}
}
