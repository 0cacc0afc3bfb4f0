/*
 * A callback that receives one untyped value per accept call.
 */
package nortania;

public interface Handler {
  
  public void accept(Object x);

}
