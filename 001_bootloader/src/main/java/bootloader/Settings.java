package bootloader;

/**
 * Boolean switches of the bootloader, read from the system properties.
 */
public class Settings {
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
