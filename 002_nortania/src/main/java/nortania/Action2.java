/*
 * Callback taking no arguments and returning nothing, invoked through execute.
 */
package nortania;

public interface Action2 {
    public abstract void execute();
}
