/*
 * Action over the profile table selection that is accepted only when getSingleSelected returns a
 * Project, and then asks for a new name. The constructor adds the action to the selection's
 * predicates. The action passes a RenameProfileTask as the dialog's OK callback, which applies the
 * name and updates the panel.
 */
package nortania;

public final class RenameProfileAction
    extends SelectionPredicate {

    /**
     * Read by RenameProfileTask to replace and reselect the renamed profile.
     */
    final SettingsScope view;
    private final ShellProvider context;


    public RenameProfileAction(final TableSelection selection,
                               final SettingsScope view,
                               final ShellProvider context) {
        super(selection);
        if (selection == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (view == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (context == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.view = view;
        this.context = context;

        setName(ProfileManagerTexts.getRenameLabel());
        setToolTip("");

        selection.addPredicate(this);
    }


    @Override
    protected boolean accepts(final TableSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // True only when getSingleSelected is non-null; renameProfile relies on this before its
        // checkNotNull.
        return selection.getSingleSelected() != null;
    }


    protected void renameProfile(final TableSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        final Project project =
            (Project)Assertions.checkNotNull(selection.getSingleSelected());
        final RenameProfileDialog dialog = new RenameProfileDialog("Rename Profile",
                         "Enter the new name of the profile.",
                         project.getName(),
                         true,
                         this.context);
        dialog.show(new RenameProfileTask(this, project, dialog));
    }


    @Override
    protected void executeOn(final Object target) {
        renameProfile((TableSelection)target);
    }


    @Override
    protected boolean accepts(final Object target) {
        // Casting first makes the call resolve to the TableSelection overload; without the cast,
        // this method would call itself.
        return accepts((TableSelection)target);
    }
}
