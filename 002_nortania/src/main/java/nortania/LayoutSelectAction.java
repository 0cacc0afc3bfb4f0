/*
 * Radio-style action bound to one MergeLayout: running it sets that layout on the model. Its check
 * mark is on only while the model's layout is that same instance. It registers itself with the
 * model in its constructor and recomputes the check mark there and in refresh.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class LayoutSelectAction extends ActionBase implements Refreshable {
  private final MergeLayout layout;
  private final MergeLayoutModel layoutModel;

  public LayoutSelectAction(@NotNull MergeLayout mergeLayout, @NotNull MergeLayoutModel model) {
    super();
    if (mergeLayout == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (model == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      this.layout = mergeLayout;
      this.layoutModel = model;
      this.setSelectable(true);
      this.setRadioStyle(true);
      model.register(this);
      this.updateChecked();
    }
  }

  @Override
  protected void run() {
    this.layoutModel.setLayout(this.layout);
  }

  @Override
  public void refresh() {
    this.updateChecked();
  }

  public void updateChecked() {
    // An identity comparison is enough because MergeLayout has only its four static instances.
    this.setSelected(this.layoutModel.getLayout() == this.layout);
  }
}
