/*
 * Creates DirectorySettings instances for entries stored under the DirectoryCompareSettings name.
 */
package nortania;

final class DirectoryCompareSettingsFactory implements ObjectCreator {
  @Override
  public Storable create() {
    return new DirectorySettings();
  }
}
