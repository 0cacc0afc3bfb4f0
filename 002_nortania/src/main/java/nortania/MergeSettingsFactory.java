/*
 * Creates an empty MergeSettings for the registry in MergeSettings.createDescriptor.
 */
package nortania;

final class MergeSettingsFactory
    implements ObjectCreator
{
    @Override
    public Storable create()
    {
        return new MergeSettings();
    }
}
