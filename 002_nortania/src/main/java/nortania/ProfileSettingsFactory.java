/*
 * Supplies default ProfileSettings objects to the deserializer.
 */
package nortania;

final class ProfileSettingsFactory implements ObjectCreator {
  public Storable create() {
    return new ProfileSettings();
  }
}
