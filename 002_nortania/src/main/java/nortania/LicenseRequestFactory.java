package nortania;

public class LicenseRequestFactory
{
    public static LicenseRequest createRequest( LicenseSource source, String key, String detail, AppContext context )
    {
        String value = source.lookup( key, null );
        String edition = source.getEdition();
        return new LicenseRequest( edition, value, detail, context );
    }
}
