/*
 * Creates DirectorySettings instances for entries stored under the DirectorySettings name.
 */
package nortania;

final class DirectorySettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new DirectorySettings();
  }
}
