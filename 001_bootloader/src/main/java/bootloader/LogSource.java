/*
 * Maps a reference string to the Log that Logs.get returns for it.
 */
package bootloader;

public interface LogSource {
    Log getOrCreate(String ref);
}
