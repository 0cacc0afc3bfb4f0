/*
 * Checked exception for configuration failures, carrying either a message or a wrapped cause.
 */
package nortania;

public class ConfigException extends Exception {
    public ConfigException(final String msg) {super(msg);}
    public ConfigException(final Exception e)  {super(e);}
}
