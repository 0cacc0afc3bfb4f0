/*
 * Reads JVM system properties: plain lookups, lookups under a configurable prefix, and typed reads
 * of booleans and clamped ints that fall back to defaults. The public constants are read once,
 * when the class is initialized. Every getPrefixed method routes its key through prefixKey, which
 * joins the static prefix and the key with a dot, so setPrefix affects only lookups made
 * afterwards.
 */
package nortania;

public class SystemProperties {
   public static final String USER_NAME = getProperty("user.name");
   public static final String USER_HOME = getProperty("user.home");
   public static final String USER_DIR = getProperty("user.dir");
   public static final String FILE_ENCODING = getProperty("file.encoding", "UTF-8");
   public static final String TMP_DIR = getProperty("java.io.tmpdir");
   public static final String OS_NAME = getProperty("os.name");
   public static final String OS_VERSION = getProperty("os.version");
   public static final String LINE_SEPARATOR = getProperty("line.separator", "\n");
   public static String prefix = "miratra";

   public static void setPrefix(String prefix) {
      SystemProperties.prefix = prefix;
   }

   public static String getPrefixedProperty(String key) {
      return getProperty(prefixKey(key));
   }

   public static String getPrefixedProperty(String key, String defaultValue) {
      return getProperty(prefixKey(key), defaultValue);
   }

   public static boolean getPrefixedBoolean(String key, boolean defaultValue) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      return getBoolean(prefixKey(key), defaultValue);
   }

   public static int getPrefixedInt(String key, int min, int max, int defaultValue) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      return getInt(prefixKey(key), min, max, defaultValue);
   }

   public static String getProperty(String key) {
      return System.getProperty(key);
   }

   public static String getProperty(String key, String defaultValue) {
      return System.getProperty(key, defaultValue);
   }

   public static boolean getBoolean(String key, boolean defaultValue) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      return parseBoolean(System.getProperty(key), defaultValue);
   }

   // Reads an int property clamped to [min, max]; unparsable or missing values yield the default.
   public static int getInt(String key, int min, int max, int defaultValue) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      Assertions.check(min < max);
      Assertions.check(RangeUtils.isBetween(min, defaultValue, max));
      String strValue = getProperty(key);

      long value;
      try {
         // Parsing as long lets values outside the int range clamp instead of failing: with min 1
         // and max 10, "5000000000" gives 10 and "0" gives 1, while a missing property makes
         // parseLong throw NumberFormatException and yields the default.
         value = Long.parseLong(strValue);
         if (value < min) {
            return min;
         }

         if (value > max) {
            return max;
         }
      } catch (NumberFormatException e) {
         return defaultValue;
      }

      return (int)value;
   }

   public static String prefixKey(String key) {
      // A key already starting with the prefix and a dot is returned unchanged, with a warning on
      // stderr when DebugUtils.isRelease() is false; with prefix "miratra", "x" becomes
      // "miratra.x".
      if (key.startsWith(prefix + ".")) {
         if (!DebugUtils.isRelease()) {
            System.err.println("Property '" + key + "' already has a prefix.");
         }

         return key;
      } else {
         return prefix + "." + key;
      }
   }

   /**
    * Only the exact strings "true" and "false" count; "TRUE", "yes" or a missing value give the
    * default.
    */
   private static boolean parseBoolean(String value, boolean defaultValue) {
      if ("true".equals(value)) {
         return true;
      } else if ("false".equals(value)) {
         return false;
      } else {
         return defaultValue;
      }
   }
}
