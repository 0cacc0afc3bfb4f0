/*
 * Checked exception that Settings2 throws for missing or malformed values, optionally wrapping a
 * cause.
 */
package nortania;

public class ConfigException2 extends Exception {
    public ConfigException2() {
    }

    public ConfigException2(Exception e) {
        super(e);
    }
}
