/*
 * Caches one NamedLog per reference string: it creates the log on first request and returns the
 * same instance on every later request.
 */
package bootloader;

import java.util.HashMap;
import java.util.Map;

public class LazyRegistry implements LogSource {
    private final Map entries = new HashMap();

    @Override
    public Log getOrCreate(String ref) {
        Log entry = (Log) this.entries.get(ref);

        if (entry == null) {
            entry = new NamedLog(ref);
            this.entries.put(ref, entry);
        }

        return entry;
    }
}
