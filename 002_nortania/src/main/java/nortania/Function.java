/*
 * A single-method mapping from one untyped value to another.
 */
package nortania;

public interface Function {
  public Object apply(Object value);
}
