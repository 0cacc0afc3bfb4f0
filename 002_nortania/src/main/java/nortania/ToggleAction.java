/*
 * Binds a selectable action to an ObservableBoolean. The selection mirrors the value, and running
 * the action flips the value and refreshes the target view listener.
 */
package nortania;

public final class ToggleAction extends ActionBase
  implements BooleanListener {

  private final ViewListener target;
  private final ObservableBoolean state;

  public ToggleAction(ViewListener listener, ObservableBoolean state) {
    super();
    if (listener == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    if (state == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "1"
      }));
    }
    target = listener;
    this.state = state;
    setSelectable(true);
    // Subscribes after setting the initial selection, so every later change, from any source,
    // updates the check state.
    setSelected(state.getValue());
    state.addListener(this);
  }

  @Override
  protected void run() {
    // Flipping the value calls valueChanged, which updates the selection before the target
    // refreshes.
    state.setValue(!state.getValue());
    target.refresh();
  }

  @Override
  public void valueChanged(ObservableBoolean observable) {
    setSelected(state.getValue());
  }
}
