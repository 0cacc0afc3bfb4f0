/*
 * Base action that copies or deletes files between the two sides of a comparison for a selected
 * tree node. performOperation builds a SyncPlan from the node, with the direction set by the
 * subclass's PathResolver, and opens a CopyDialogPage. On OK, CopyStartHandler builds the job and
 * hands it to the session through OperationCallback. Those helpers read context, fileFilter,
 * errorHandler and LOG directly, so these members are package-visible.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class CopyDeleteOperation extends ObjectAction
{
    static final LeveledLog LOG = Logging.getLogger("nortania.directory.takeleftright");
    final FileLocks fileFilter;

    private final DirectorySettings copyOptions;
    private final String taskName;
    final SyncSession context;
    final ShellProvider errorHandler;

    /**
     * Builds the left-to-right variant, labelled with the apply-left-to-right string;
     * createRightToLeft below mirrors it.
     */
    public static ActionBase createLeftToRight(CompareNode row,
        SyncSession context,
        DirectorySettings copyOptions,
        FileLocks fileFilter,
        ShellProvider errorHandler)
    {
        return new LeftToRightOperation(row, ProfileStrings.applyLeftToRightLabel(), context, copyOptions, fileFilter, errorHandler);
    }

    public static ActionBase createRightToLeft(CompareNode row,
        SyncSession context,
        DirectorySettings copyOptions,
        FileLocks fileFilter,
        ShellProvider errorHandler)
    {
        return new RightToLeftOperation(row, ProfileStrings.applyRightToLeftLabel(), context, copyOptions, fileFilter, errorHandler);
    }

    protected abstract PathResolver createOperationModel();

    protected CopyDeleteOperation(
        @NotNull CompareNode row,
        @NotNull String taskName,
        @NotNull SyncSession context,
        @NotNull DirectorySettings copyOptions,
        @NotNull FileLocks fileFilter,
        @NotNull ShellProvider errorHandler)
    {
        super(row);

        this.taskName = taskName;
        this.context = context;
        this.copyOptions = copyOptions;
        this.fileFilter = fileFilter;
        this.errorHandler = errorHandler;

        // Each new operation registers itself with the row it acts on.
        row.add(this);
    }

    protected final boolean isApplicable(@NotNull CompareNode node)
    {
        if (node.isEnabled())
        {
            return false;
        }

        // Nodes whose isEnabled() is true are rejected. Any other node qualifies if it has a pair
        // or at least one child.
        return node.getPair() != null || node.getChildren().size() > 0;
    }

    protected final void performOperation(@NotNull CompareNode node)
    {
        SyncPlan syncPlan;
        if (node.isFolderPair())
        {
            // A folder pair plans over its children, and each run gets a freshly created resolver.
            syncPlan = SyncPlan.create(node.getChildren(), createOperationModel());
        }
        else
        {
            if (node.getPair() == null)
            {
                // A non-folder node without a pair has nothing to plan, so the method returns
                // without any dialog.
                return;
            }
            syncPlan = SyncPlan.fromTree(node.getPair(), createOperationModel());
        }

        // A null plan means nothing qualified, so an error dialog is shown in place of the copy
        // dialog.
        if (syncPlan == null)
        {
            BugDialogs.postErrorDialog(taskName, "There is nothing to copy or delete.", "There must be at least one file to copy or delete.", false, errorHandler);
            return;
        }

        FolderComparison root = context.getRootComparison();

        // Non-folder nodes pass mirrored as true, which adds the empty-directories checkbox to the
        // dialog.
        CopyDialogPage dialogPage = new CopyDialogPage(syncPlan, root, taskName, !node.isFolderPair(), copyOptions, errorHandler);
        dialogPage.show(new CopyStartHandler(this, dialogPage));
    }

    @Override
    protected void executeOn(Object target)
    {
        performOperation((CompareNode) target);
    }

    @Override
    protected boolean accepts(Object target)
    {
        return isApplicable((CompareNode) target);
    }
}
