/*
 * Maps one object to another through a single method.
 */
package nortania;

public interface Transformer {
  Object transform(Object object);
}
