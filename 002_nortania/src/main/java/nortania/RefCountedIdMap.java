/*
 * Hands out an int id per string key and counts how many times each key is held. Ids come from a
 * counter that is never reset, so a key released to zero and acquired again gets a new id. Each
 * map value is a Long packing the count and the id into one 64-bit number.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public final class RefCountedIdMap {
    private final Map counts = new HashMap();
    private int nextId;

    public int acquireId(String key) {
        return acquire(new StringKey(key));
    }

    public void releaseId(String key) {
        // Releasing a key that is not held fails this check.
        Assertions.check(release(new StringKey(key)));
    }

    private int acquire(StringKey key) {
        int id;
        int count;
        Long current = (Long) this.counts.get(key);
        if (current == null) {
            id = this.nextId;
            count = 1;
            this.nextId++;
        } else {
            long value = current.longValue();
            id = getId(value);
            count = getCount(current) + 1;
        }
        long encoded = packEntry(id, count);
        this.counts.put(key, new Long(encoded));
        return id;
    }

    private boolean release(StringKey key) {
        Long current = (Long) this.counts.get(key);
        if (current == null) {
            return false;
        }
        int id = getId(current.longValue());
        int count = getCount(current) - 1;
        Assertions.check(count >= 0);
        if (count == 0) {
            this.counts.remove(key);
        } else {
            long encoded = packEntry(id, count);
            this.counts.put(key, new Long(encoded));
        }
        return true;
    }

    // The reference count occupies the high 32 bits, the id the low 32 bits.
    private long packEntry(int id, int count) {
        // Example: id 3 with count 2 packs to (2 << 32) | 3 = 8589934595; getId keeps the low 32
        // bits (3) and getCount shifts the high bits back down (2).
        return ((long) count << 32) | id;
    }

    private int getId(long value) {
        return (int) value;
    }

    private int getCount(long value) {
        return (int) (value >> 32);
    }
}
