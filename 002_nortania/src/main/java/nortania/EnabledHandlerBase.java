/*
 * Base for context-bound handlers whose only enable rule is that the ActionContext reports not
 * enabled. It hands itself to the context on construction and casts the argument of accepts.
 */
package nortania;

public abstract class EnabledHandlerBase extends ObjectAction {
    protected EnabledHandlerBase(ActionContext ctx) {
        super(ctx);
        ctx.run(this);
    }

    protected boolean isEnabled(ActionContext ctx) {
        if(ctx == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            return !ctx.isEnabled();
        }
    }

    @Override
    protected boolean accepts(Object obj) {
        return this.isEnabled( (ActionContext) obj);
    }
}
