/*
 * Keeps a most-recent-first list of path strings, capped in size, that can be saved to and loaded
 * from settings under a given key. Null entries may sit in the stored list. They are neither
 * counted toward the cap nor returned to callers.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentItems {
    private final List entries = new ArrayList();

    /**
     * Returns an unmodifiable copy with nulls removed, so callers cannot alter the stored list.
     */
    public List getEntries() {
        List result = new ArrayList(this.entries);
        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            if ((String) iterator.next() == null) {
                iterator.remove();
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Moving an existing entry to the front avoids duplicates. Example: [b, a, c] plus a with
     * maxSize 2 becomes [a, b, c] and is then trimmed to [a, b].
     */
    public void addLimited(String pathStr, int maxSize) {
        this.entries.remove(pathStr);
        this.entries.add(0, pathStr);
        trim(maxSize);
    }

    // Keeps only the first maxSize non-null entries.
    private void trim(int maxSize) {
        int curSize = 0;
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            String entry = (String) iterator.next();
            if (entry != null) {
                curSize++;
                if (curSize > maxSize) {
                    iterator.remove();
                }
            }
        }
    }

    public void writeTo(String body, SettingsWriter settingsWriter) throws ConfigException {
        // The raw list, nulls included, is handed to the writer.
        settingsWriter.setCollection(body, this.entries);
    }

    public void readFrom(String body, SettingsReader settingsReader) throws ConfigException {
        settingsReader.getCollection(body, this.entries);
    }
}
