/*
 * Wraps a string identifier with value-based equality and hashing, so it can serve as a hash map
 * key. It is written to and read from settings as a string under a key given by the caller.
 * Instances are created only through of and read.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Class for an internal identifier.
 *
 * Immutable.
 */
public final class IdentifierValue
{
  public static IdentifierValue of(@NotNull String value)
  {
    return new IdentifierValue(value);
  }

  private IdentifierValue(String value)
  {
    this.value = value;
  }

  @Override
  public String toString()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    return value.hashCode();
  }

  @Override
  public boolean equals(Object val)
  {
    // null and objects of any other class are unequal; two instances are equal when their strings
    // are equal.
    if (val == null || val.getClass() != getClass())
    {
      return false;
    }

    IdentifierValue that = (IdentifierValue)val;
    return value.equals(that.value);
  }

  public String getValue()
  {
    return value;
  }

  public void writeTo(String key, SettingsWriter writer)
  {
    writer.setString(key, value);
  }

  public static IdentifierValue read(String key, SettingsReader reader) throws ConfigException
  {
    // A missing key reads as null and throws MissingSettingException; an empty stored string is
    // accepted as an identifier.
    String stored = reader.getString(key, null);
    if (stored == null)
    {
      throw new MissingSettingException(key + " expected");
    }
    return IdentifierValue.of(stored);
  }

  private final String value;
}
