/*
 * Creates a new ConflictColorSettings object on every call to create.
 */
package nortania;

final class ColorSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new ConflictColorSettings();
  }
}
