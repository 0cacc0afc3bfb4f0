/*
 * Creates a new FontSettings object on every call to create.
 */
package nortania;

final class FontSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new FontSettings();
  }
}
