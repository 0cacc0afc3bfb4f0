/*
 * Callback that takes the left and right item of a pair together with a selected flag.
 */
package nortania;

public interface PairAction {
    public void accept(Object leftItem, Object rightItem, boolean selected);
}
