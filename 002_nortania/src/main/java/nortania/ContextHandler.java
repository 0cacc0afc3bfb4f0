package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A command of the merge window on its ActionContext: enabled while no files are being loaded.
 */
abstract class ContextHandler extends ObjectAction {
    protected ContextHandler(@NotNull ActionContext state) {
        super(state);
        state.run(this);
    }

    protected abstract void onEvent(Object event);

    @Override
    protected void executeOn(@NotNull Object state) {
        onEvent(state);
    }

    @Override
    protected boolean accepts(@NotNull Object state) {
        return !((ActionContext) state).isEnabled();
    }
}
