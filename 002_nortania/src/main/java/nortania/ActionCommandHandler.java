/*
 * Adapts an Actionable to an ObjectAction bound to an ActionContext: accepts decides whether the
 * action may run and executeOn runs it. The untyped overrides cast their argument to ActionContext
 * and delegate to the typed methods.
 */
package nortania;

public final class ActionCommandHandler extends ObjectAction {
    private final Actionable action;

    public ActionCommandHandler(ActionContext ctx, Actionable action) {
        super(ctx);
        if (ctx == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else if (action == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            this.action = action;
            // The action is stored before the handler is handed to ctx.run, because isEnabled
            // reads the action field.
            ctx.run(this);
        }
    }

    protected boolean isEnabled(ActionContext ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            // True only when the context reports not enabled and the action's canExecute is true.
            // For example, with CompareSession this needs at least one side to have a file.
            return !ctx.isEnabled() && action.canExecute();
        }
    }

    protected void execute(ActionContext ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            action.execute();
        }
    }

    @Override
    protected void executeOn(Object obj) {
        this.execute((ActionContext) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return this.isEnabled((ActionContext) obj);
    }
}
