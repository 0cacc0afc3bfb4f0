/*
 * Collects typed settings into one HashMap keyed by name, where a later set with the same key
 * replaces the earlier value. Primitive overloads box their argument and delegate to the object
 * overloads. Storables are stored wrapped in TypedValue and collections in CollectionValue, each
 * tagged with a TypeRegistry constant chosen by the setter used: OBJECT or REFERENCE for
 * Storables, STRING or OBJECT for collections.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class PropertyMap extends MapLookupBase implements SettingsWriter {
   PropertyMap() {
      super(EMPTY);
   }

   /**
    * Raw map without type checks; all setters share one key space, so setString then setLong on
    * the same key leaves only the Long.
    */
   final Map values = new HashMap();

   @Override
   public void setBoolean(String key, Boolean value) {
      this.values.put(key, value);
   }

   @Override
   public void setBoolean(String key, boolean value) {
      this.setBoolean(key, Boolean.valueOf(value));
   }

   @Override
   public void setInteger(String key, Integer value) {
      this.values.put(key, value);
   }

   @Override
   public void setInteger(String key, int value) {
      this.setInteger(key, Integer.valueOf(value));
   }

   @Override
   public void setLong(String key, Long value) {
      this.values.put(key, value);
   }

   @Override
   public void setLong(String key, long value) {
      this.setLong(key, Long.valueOf(value));
   }

   @Override
   public void setString(String key, String value) {
      this.values.put(key, value);
   }

   @Override
   public void setStorable(String name, Storable value) {
      this.values.put(name, new TypedValue(value, TypeRegistry.OBJECT));
   }

   @Override
   public void setStorableChild(String name, Storable value) {
      this.values.put(name, new TypedValue(value, TypeRegistry.REFERENCE));
   }

   @Override
   public void setCollection(String name, Collection value) {
      this.values.put(name, new CollectionValue(value, TypeRegistry.STRING));
   }

   @Override
   public void setCollectionChild(String name, Collection value) {
      this.values.put(name, new CollectionValue(value, TypeRegistry.OBJECT));
   }
}
