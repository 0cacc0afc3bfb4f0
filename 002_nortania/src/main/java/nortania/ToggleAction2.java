/*
 * A checkable action that mirrors its selected state into an ObservableBoolean and into a view's
 * visibility. The initial selection is read from the boolean. Each run writes the current
 * selection to the boolean first and then to the view.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ToggleAction2 extends ActionBase {
    private final ViewListener settings;
    private final ObservableBoolean controller;

    public ToggleAction2(@NotNull final ViewListener settings, @NotNull final ObservableBoolean controller) {
        super();
        this.settings = settings;
        this.controller = controller;
        setSelectable(true);
        setSelected(controller.getValue());
    }

    @Override
    protected void run() {
        final boolean visible = isSelected();
        this.controller.setValue(visible);
        this.settings.setVisible(visible);
    }
}
