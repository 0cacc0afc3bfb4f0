/*
 * Builds a LicenseRequest from the edition of a LicenseTexts2 source and the text looked up under
 * one key.
 */
package nortania;

public class LicenseRequestFactory
{
    public static LicenseRequest createRequest( LicenseTexts2 source, String key, String detail, ShellProvider context )
    {
        // Passing null as the fallback means an unknown key gives the request a null value.
        String value = source.lookup( key, null );
        String edition = source.getEdition();
        return new LicenseRequest( edition, value, detail, context );
    }
}
