/*
 * When executed, asks whether to auto-merge the view; it does nothing if the view reports that
 * auto-merge is not possible, and merges only if the user confirms.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Run once three files have been loaded: offers to take every change without conflict into the merge result.
 */
final class ResultPrompt extends Action3 {
    private final MergeDiffView view;
    private final ShellProvider shell;

    ResultPrompt(@NotNull MergeDiffView view, @NotNull ShellProvider shell) {
        this.view = view;
        this.shell = shell;
    }

    @Override
    public void execute() {
        if (!view.canAutoMerge()) {
            return;
        }
        // The conflict note is passed only when the view has conflicts, and null otherwise.
        ChoiceDialog.create("Auto-Merge", "Do you want to take all changes without conflict into the merge result?", view.hasConflicts() ? "Conflicts stay marked until the left or the right side is taken." : null, "Auto-Merge", "Skip", true, false, shell).show(new YesNoHandler() {
            @Override
            protected void onYes() {
                view.autoMerge();
            }

            @Override
            protected void onNo() {
            }
        });
    }
}
