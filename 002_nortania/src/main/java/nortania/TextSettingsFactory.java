/*
 * Creates a new TextSettings object on every call to create.
 */
package nortania;

final class TextSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new TextSettings();
  }
}
