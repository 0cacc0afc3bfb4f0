/*
 * Action on the session's root comparison node that opens the settings dialog for the current
 * profile settings. Before the dialog edits the original settings, the action clones them as a
 * snapshot. It then gives both to an EditFilterTask, which refreshes the view only if the dialog
 * changed something.
 */
package nortania;

public final class EditFilterAction extends ObjectAction {
  /**
   * One-element label array, passed unchanged to every SettingsDialog2 this action opens.
   */
  private final String[] names = new String[1];
  private final ValueFactory settingsSource;
  private final ShellProvider context;
  final SyncView callbacks;
  final SyncSession view;


  public EditFilterAction(final ValueFactory settingsSource,
      final SyncView callbacks, final SyncSession view, final ShellProvider context) {
    super(view.getRootNode());

    if (settingsSource == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (callbacks == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (view == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    if (context == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }
    this.settingsSource = settingsSource;
    this.callbacks = callbacks;
    this.view = view;
    this.context = context;
    // Adds this action to the same root node that was passed to super.
    view.getRootNode().add(this);
  }


  protected boolean canEdit(final CompareNode node) {
    if (node == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Offered only for nodes that are not enabled.
    return !node.isEnabled();
  }


  protected void editFilter(final CompareNode node) {
    if (node == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    final ProfileSettings originalSettings =
        (ProfileSettings)this.settingsSource.build();
    // Cloning through the profile serializer keeps the values as they were before editing. If the
    // original were passed twice, the equality test in EditFilterTask would always succeed.
    final ProfileSettings copy = (ProfileSettings)BaseCloner.cloneStrict(originalSettings,
        Profiles.createSerializer());

    new SettingsDialog2(originalSettings, this.names, this.context)
        .show(new EditFilterTask(this, copy, originalSettings));
  }


  @Override
  protected void executeOn(final Object target) {
    // The cast is unchecked, so a target that is not a CompareNode throws ClassCastException.
    editFilter((CompareNode) target);
  }


  @Override
  protected boolean accepts(final Object target) {
    return canEdit((CompareNode) target);
  }
}
