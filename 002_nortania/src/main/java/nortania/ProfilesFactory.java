/*
 * Supplies empty Profiles objects to the deserializer.
 */
package nortania;

final class ProfilesFactory implements ObjectCreator {
  public Storable create() {
    return new Profiles((ProfilesFactory) null);
  }
}
