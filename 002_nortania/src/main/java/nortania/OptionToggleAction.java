/*
 * Text action tied to one boolean value of a model option. It is accepted when the model reports
 * that value as enabled, and performing it sets the option to that value.
 */
package nortania;

public class OptionToggleAction extends TextSelectionAction {
  private final MergeLayoutModel model;
  private final boolean enabled;

  public OptionToggleAction(MergeLayoutModel model, boolean enabled) {
    super(model);
    this.model = model;
    this.enabled = enabled;
  }

  @Override
  protected boolean accepts(EditorView activeView) {
    return this.model.isOptionEnabled(this.enabled);
  }

  @Override
  protected void performAction(EditorView activeView) {
    this.model.setOption(this.enabled);
  }
}
