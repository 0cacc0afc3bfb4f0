/*
 * Copy or delete operation that runs from right to left. It supplies a ReversePathResolver, which
 * fixes source and target for the plan. executeOn and accepts forward to the same base methods the
 * base class already calls.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class RightToLeftOperation extends CopyDeleteOperation
{
    RightToLeftOperation(
        CompareNode row,
        String taskName,
        SyncSession context,
        DirectorySettings copyOptions,
        FileLocks fileFilter,
        ShellProvider errorHandler)
    {
        super(row, taskName, context, copyOptions, fileFilter, errorHandler);
    }

    @Override
    protected @NotNull PathResolver createOperationModel()
    {
        return new ReversePathResolver();
    }

    @Override
    protected void executeOn(Object target)
    {
        super.performOperation((CompareNode) target);
    }

    @Override
    protected boolean accepts(Object target)
    {
        return super.isApplicable((CompareNode) target);
    }
}
