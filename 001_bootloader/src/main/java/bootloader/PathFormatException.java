package bootloader;

/**
 * Thrown for a malformed {@link ResourcePath}.
 */
public class PathFormatException extends IllegalArgumentException {
    public PathFormatException(String message) {
        super(message);
    }
}
