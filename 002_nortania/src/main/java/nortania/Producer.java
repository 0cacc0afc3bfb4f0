/*
 * A single-method source of an untyped value, which BackgroundTask runs.
 */
package nortania;

public interface Producer {
  public Object create();
}
