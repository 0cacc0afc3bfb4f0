/*
 * A single-method factory that builds and returns an untyped value.
 */
package nortania;

public interface ValueFactory {
  public Object build();
}
