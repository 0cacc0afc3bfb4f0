/*
 * Creates a new UiSettings, built with a null argument, each time a stored object is needed.
 */
package nortania;

final class PrimaryToolbarFactory implements ObjectCreator {

   @Override
   public Storable create() {
      return new UiSettings(null);
   }
}
