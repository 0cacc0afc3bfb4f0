/*
 * Supplies empty FilterSettings objects to the deserializer.
 */
package nortania;

final class DirectoryFilterSettingsFactory implements ObjectCreator {
  public Storable create() {
    return new FilterSettings();
  }
}
