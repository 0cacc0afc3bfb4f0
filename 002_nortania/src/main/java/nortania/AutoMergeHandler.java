package nortania;

/**
 * Merge > Auto-Merge: takes every change without conflict into the result.
 */
public class AutoMergeHandler extends TextSelectionAction {
  private final MergeLayoutModel model;

  public AutoMergeHandler(MergeLayoutModel model) {
    super(model);
    this.model = model;
  }

  @Override
  protected boolean accepts(EditorView activeView) {
    return this.model.canAutoMerge();
  }

  @Override
  protected void performAction(EditorView activeView) {
    this.model.autoMerge();
  }
}
