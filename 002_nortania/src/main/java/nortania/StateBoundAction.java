package nortania;

/**
 * Radio-style action that is selected while the state's value equals the value it was created for.
 */

public final class StateBoundAction extends ActionBase implements Refreshable {

    private final boolean selectedValue;
    private final SyncContext state;

    /**
     * Creates an action that is selected while the state is {@code true}.
     *
     * @param state synchronization state.
     */
    public static ActionBase createSelected(SyncContext state) {
        return new StateBoundAction(true, state);
    }

    public static ActionBase createDeselected(SyncContext state) {
        return new StateBoundAction(false, state);
    }

    private StateBoundAction(boolean selectedValue, SyncContext state) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.selectedValue = selectedValue;
        this.state = state;
        setSelectable(true);
        setRadioStyle(true);
        this.state.register(this);
        this.refreshState();
    }

    @Override
    protected void run() {
        this.state.setState(selectedValue);
    }

    @Override
    public void refresh() {
        this.refreshState();
    }

    public void refreshState() {
        setSelected(state.getState() == this.selectedValue);
    }
}
