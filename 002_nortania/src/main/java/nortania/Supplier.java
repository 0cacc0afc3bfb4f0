/*
 * A single-method source of an untyped value, read through get.
 */
package nortania;

public interface Supplier {
  public Object get();
}
