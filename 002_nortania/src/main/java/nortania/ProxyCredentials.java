/*
 * Contract for proxy passwords and authenticated runs; NONE never prompts, gives an empty password
 * and runs performers directly.
 */
package nortania;

public interface ProxyCredentials {
    public boolean canPrompt();

    public String getPassword() throws ProxyAuthException;

    public void runAuthenticated( String title, Runnable performer );

    public boolean isCancelled();

    public static final ProxyCredentials NONE = new NullProxyCredentials();
}
