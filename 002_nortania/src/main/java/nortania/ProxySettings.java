/*
 * Keeps the auto-detect flag, proxy host, port and user in mutable fields, and save and load map
 * them to four named keys. ProxySettingsFactory creates the instances for the registry that
 * createDescriptor builds under "HttpProxySettings". No password is kept here; ProxyCredentials
 * supplies it.
 */
package nortania;

/**
 * Stores the HTTP proxy settings.
***/
public final class ProxySettings
    implements Storable {
    public static Registry createDescriptor() {
        final ObjectRegistry registry = new ObjectRegistry();
        registry.registerWithClass( "HttpProxySettings", ProxySettings.class, new ProxySettingsFactory() );
        return registry;
    }

    //settings ---------------------------------
    public boolean isAutoDetect() {
        return autoDetect;
    }

    public void setAutoDetect( final boolean autoDetect ) {
        this.autoDetect = autoDetect;
    }

    public String getHost() {
        return hostName;
    }

    public void setHost( final String hostName ) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort( final int port ) {
        this.port = port;
    }

    public String getUser() {
        return userName;
    }

    public void setUser( final String userName ) {
        this.userName = userName;
    }

    //storage ----------------------------------
    public void save( final SettingsWriter writer ) {
        if( writer == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        writer.setBoolean( "autoDetect", autoDetect ); //$NON-NLS-1$
        writer.setString( "proxyHost", hostName ); //$NON-NLS-1$
        writer.setInteger( "proxyPort", port ); //$NON-NLS-1$
        writer.setString( "proxyUser", userName ); //$NON-NLS-1$
    }

    public void load( final SettingsReader reader ) throws ConfigException {
        if( reader == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        // Each read falls back to the current value when its key is absent, so a fresh object
        // keeps port 3128 and a null host and user.
        hostName = reader.getString( "proxyHost", hostName ); //$NON-NLS-1$
        port = reader.getInteger( "proxyPort", port ); //$NON-NLS-1$
        userName = reader.getString( "proxyUser", userName ); //$NON-NLS-1$
        // Must run after hostName is loaded: with no stored autoDetect key the flag is true only
        // when no host was found, so a stored proxyHost "proxy" gives autoDetect=false.
        autoDetect = reader.getBoolean( "autoDetect", hostName == null ); //$NON-NLS-1$
    }

    //implementation ---------------------------
    private boolean autoDetect = true;
    private String hostName;
    /**
     * 3128 holds until setPort or load supplies another value.
     */
    private int port = 3128;
    private String userName;
}
