/*
 * Callback that receives the ObservableBoolean whose value has just changed.
 */
package nortania;

public interface BooleanListener {

  void valueChanged(ObservableBoolean observable);
}
