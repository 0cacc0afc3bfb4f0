/*
 * Adds a separate complete notification to Handler's accept callback.
 */
package nortania;

public interface ActionHandler extends Handler {
  public void complete();
}
