/*
 * Keeps a one-to-one map between keys and values in two HashMaps, one for each direction, so
 * lookups by key and by value are both direct. Every mutator updates both maps, which keeps them
 * inverse to each other. Size, equality, hash code and the views read keyToValue only.
 */
package nortania;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BiMap implements Map {
  private final Map keyToValue = new HashMap();
  private final Map valueToKey = new HashMap();

  public int size() {
    return this.keyToValue.size();
  }

  public boolean isEmpty() {
    return this.keyToValue.isEmpty();
  }

  public boolean containsKey(Object key) {
    return this.keyToValue.containsKey(key);
  }

  public boolean containsValue(Object value) {
    return this.valueToKey.containsKey(value);
  }

  public Object get(Object key) {
    return this.keyToValue.get(key);
  }

  /**
   * Drops any pair that already uses the new key or the new value before storing, so keys and
   * values both stay unique. With {a=1, b=2}, put(a, 2) removes value 1 and key b, leaving {a=2}
   * and returning 1.
   */
  public Object put(Object key, Object value) {
    if (key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (value == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      Object oldValue = this.keyToValue.get(key);
      Object oldKey = this.valueToKey.get(value);
      this.valueToKey.remove(oldValue);
      this.keyToValue.remove(oldKey);
      this.valueToKey.put(value, key);
      return this.keyToValue.put(key, value);
    }
  }

  /**
   * The reverse entry goes first, and the two checks assert that both maps held the same pair.
   * Returns the removed value, or null for an absent key.
   */
  public Object remove(Object key) {
    if (key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Object value = this.keyToValue.get(key);
      Object mappedKey = this.valueToKey.remove(value);
      Assertions.check(!this.keyToValue.containsKey(key) || key.equals(mappedKey));
      Object mappedValue = this.keyToValue.remove(key);
      Assertions.check(value == null || !this.valueToKey.containsKey(value) || value.equals(mappedValue));
      return mappedValue;
    }
  }

  /**
   * Each entry goes through put, so a source entry can displace an earlier one that has the same
   * value.
   */
  public void putAll(Map map) {
    Iterator iterator = map.keySet().iterator();

    while (iterator.hasNext()) {
      Object key = iterator.next();
      this.put(key, map.get(key));
    }

  }

  public void clear() {
    this.keyToValue.clear();
    this.valueToKey.clear();
  }

  /**
   * These are read-only wrappers over keyToValue: they show later changes but refuse modification.
   */
  public Set keySet() {
    Set keySet = this.keyToValue.keySet();
    return Collections.unmodifiableSet(keySet);
  }

  public Collection values() {
    Collection values = this.keyToValue.values();
    return Collections.unmodifiableCollection(values);
  }

  public Set entrySet() {
    Set entrySet = this.keyToValue.entrySet();
    return Collections.unmodifiableSet(entrySet);
  }

  public boolean equals(Object obj) {
    return this.keyToValue.equals(obj);
  }

  public int hashCode() {
    return this.keyToValue.hashCode();
  }

  public String toString() {
    return this.keyToValue.toString() + " --- " + this.valueToKey.toString();
  }

  /**
   * Mirrors remove but is keyed by value. Returns the removed key, or null for an absent value.
   */
  public Object removeByValue(Object value) {
    if (value == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Object key = this.valueToKey.get(value);
      Object mappedValue = this.keyToValue.remove(key);
      Assertions.check(!this.valueToKey.containsKey(value) || value.equals(mappedValue));
      Object mappedKey = this.valueToKey.remove(value);
      Assertions.check(key == null || !this.keyToValue.containsKey(key) || key.equals(mappedKey));
      return mappedKey;
    }
  }

  public Object getByValue(Object value) {
    return this.valueToKey.get(value);
  }

}
