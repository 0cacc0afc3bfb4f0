/*
 * Refresh action on a comparison node, offered for disabled nodes once the session has a root
 * comparison. Depending on the current profile settings, it either schedules a view refresh at
 * once or first shows a RefreshDialog for the compare settings. In the second case, the dialog's
 * OK callback schedules the refresh.
 */
package nortania;

final class RefreshAction3 extends ObjectAction {
  private final ValueFactory settingsSource;
  private final ShellProvider context;
  final SyncSession view;


  public RefreshAction3(final CompareNode node,
      final ValueFactory settingsSource, final ShellProvider context,
      final SyncSession view) {
    super(node);
    if (node == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (settingsSource == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (context == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    if (view == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }
    this.settingsSource = settingsSource;
    this.view = view;
    this.context = context;

    node.add(this);
  }


  protected boolean canRefresh(final CompareNode content) {
    if (content == null) {throw new IllegalArgumentException(
        String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Both conditions must hold: with no root comparison, accepts returns false even for a
    // disabled node.
    return !content.isEnabled() && this.view.getRootComparison() != null;
  }


  protected void refresh(final CompareNode content) {
    if (content == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    final ProfileSettings settings =
        (ProfileSettings)this.settingsSource.build();

    // Settings are built on each call, so a change to this flag applies to the next refresh
    // without recreating the action.
    if (settings.isShowCompareSettingsOnRefresh()) {
      new RefreshDialog(settings.getCompareSettings(), this.context)
          .show(new RefreshCompleteTask(this));
    } else {
      this.view.scheduleRefresh();
    }
  }


  @Override
  protected void executeOn(final Object target) {
    // The cast is unchecked, so a target that is not a CompareNode throws ClassCastException.
    refresh((CompareNode)target);
  }


  @Override
  protected boolean accepts(final Object target) {
    return canRefresh((CompareNode)target);
  }
}
