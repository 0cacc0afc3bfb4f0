/*
 * Creates a new EditorSettings object on every call to create.
 */
package nortania;

final class ActionSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new EditorSettings();
  }
}
