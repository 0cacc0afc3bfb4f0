/*
 * Groups actions that share one key stroke mapping. Each added action is registered in the shared
 * ActionRegistry under its identifier and kept in a local ActionRegistry2. runAll hands every
 * local action to a KeyStrokeMapper, which assigns its key stroke. register and unregister add or
 * remove this set in the ActionRegistry3 passed to the constructor, and registering also triggers
 * runAll.
 */
package nortania;

import java.util.Iterator;

public class ActionSet {
    private final ActionRegistry2 actions;
    private final KeyStrokeMapper runner;
    private final ActionRegistry3 registry;
    /**
     * Shared registry where actions are recorded by identifier; the runner is built with it too.
     */
    protected final ActionRegistry context;

    public ActionSet(ActionRegistry context, ActionRegistry3 registry, KeyStrokeMapping keyStrokeMapping) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (registry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (keyStrokeMapping == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            this.actions = new ActionRegistry2();
            this.context = context;
            this.registry = registry;
            // The runner is built from the mapping and the same context that addAction registers
            // actions in.
            this.runner = new KeyStrokeMapper(keyStrokeMapping, context);
        }
    }

    public final ActionRegistry2 getActions() {
        ActionRegistry2 actionRegistry = this.actions;
        if (actionRegistry == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return actionRegistry;
        }
    }

    protected final KeyStrokeMapper getRunner() {
        return this.runner;
    }

    public final void register() {
        this.registry.register(this);
    }

    public final void unregister() {
        this.registry.unregister(this);
    }

    /**
     * Returns the same action it was given, so a caller can create, add and keep an action in one
     * expression.
     */
    public ActionBase addAction(IdentifierValue identifier, ActionBase action) {
        if (identifier == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (action == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            // Registered in the shared context first and then in the local list, which later
            // runAll calls walk.
            this.context.register(action, identifier);
            this.actions.register(action);
            if (action == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return action;
            }
        }
    }

    /**
     * Gives each action added to this set a key stroke; ActionRegistry3 calls it on register and
     * again on refreshAll.
     */
    public void runAll() {
        Iterator it = this.actions.getAllActions().iterator();

        while (it.hasNext()) {
            ActionBase actionBase = (ActionBase) it.next();
            this.runner.assignKeyStroke(actionBase);
        }

    }
}
