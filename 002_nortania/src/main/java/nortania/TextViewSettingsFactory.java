/*
 * Creator registered by TextViewSettings.createDescriptor; each call returns a new
 * TextViewSettings with default values.
 */
package nortania;

final class TextViewSettingsFactory implements ObjectCreator {
   @Override
   public Storable create() {
      return new TextViewSettings();
   }
}
