/*
 * Concrete ToggleOption with no added state, passed to handlers as their context.
 */
package nortania;

public final class ActionContext extends ToggleOption {
    public ActionContext() {
    }
}
