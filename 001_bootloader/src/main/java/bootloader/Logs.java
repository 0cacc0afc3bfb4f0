/*
 * get forwards each name to the current LogSource; setSource swaps that source for all later
 * calls.
 */
package bootloader;

public class Logs {
    private static LogSource source = new LazyRegistry();

    public static void setSource(LogSource logSource) {
        source = logSource;
    }

    public static Log get(String name) {
        return source.getOrCreate(name);
    }
}
