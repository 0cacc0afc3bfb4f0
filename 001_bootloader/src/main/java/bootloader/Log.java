/*
 * A log sink with three levels; error also takes a throwable.
 */
package bootloader;

public interface Log {
    void info(String message);

    void warn(String message);

    void error(String message, Throwable error);
}
