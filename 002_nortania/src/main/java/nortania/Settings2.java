/*
 * Holds string settings by key, plus two CompactNumber values, filled through package-level put
 * and setters, and converts entries on read. Each typed getter goes through getString, whose null
 * result counts as absent and yields the default or null, while text that fails to parse throws
 * ConfigException2.
 */
package nortania;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Settings2 {
    /**
     * Static, so one format instance is shared by every Settings2 and every call.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final Map values = new HashMap();
    private CompactNumber primary;
    private CompactNumber secondary;

    public CompactNumber getPrimary() {
        return this.primary;
    }

    public CompactNumber getSecondary() {
        return this.secondary;
    }

    public String getString(String key) {
        return StringUtils.trimToNull((String)this.values.get(key));
    }

    public String getRequiredString(String key) throws ConfigException2 {
        String value = this.getString(key);
        if(value == null) {
           throw new ConfigException2();
        }
        return value;
    }

    /**
     * Case-insensitive: "TRUE" gives true, while text such as "yes" throws.
     */
    public boolean getBoolean(String key, boolean defaultValue) throws ConfigException2 {
        String value = this.getString(key);
        if(value == null) {
           return defaultValue;
        } else {
            value = value.toLowerCase();
            boolean b = value.equals("true");
            if(b) {
               return true;
            } else if(value.equals("false")) {
               return false;
            } else {
               throw new ConfigException2();
            }
        }
    }

    public Date getDate(String key,boolean b) throws ConfigException2 {
        String value = this.getString(key);
        if(value == null) {
           return null;
        } else {
           try {
              // DateFormat.parse reads from the start of the text and ignores trailing characters
              // after a valid date.
              Date e = dateFormat.parse(value);
              // optionally moves the date to 23:59 of that day
              return new Date(e.getTime() + (b? 86340000L: 0L));
           } catch (ParseException ex) {
              throw new ConfigException2();
           }
        }
    }

    public Integer getInteger(String key, Integer defaultValue) throws ConfigException2 {
        String value = this.getString(key);
        if(value == null) {
           return defaultValue;
        } else {
           try {
              // Parses a decimal integer with an optional sign: "12" gives 12, while "1.5" throws.
              return new Integer(value);
           } catch (NumberFormatException ex) {
        	   throw new ConfigException2();
           }
        }
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    void put(String key, String value) {
        this.values.put(key, value);
    }

    void setPrimary(CompactNumber primary) {
        this.primary = primary;
    }

    void setSecondary(CompactNumber secondary) {
        this.secondary = secondary;
    }
}
