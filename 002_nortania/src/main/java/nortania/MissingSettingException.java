/*
 * ConfigException subtype whose message is the given setting name.
 */
package nortania;

public class MissingSettingException extends ConfigException {
    public MissingSettingException(final String name) {
        super(name);
    }
}
