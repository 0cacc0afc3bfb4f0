/*
 * Creates a default ProxySettings for the registry entry set up in ProxySettings.createDescriptor.
 */
package nortania;

final class ProxySettingsFactory
    implements ObjectCreator {
    public Storable create() {
        return new ProxySettings();
    }
}
