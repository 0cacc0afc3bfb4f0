/*
 * An immutable name/value pair that rejects a null name but accepts a null value; toString gives
 * name="value", so a null value prints as name="null".
 */
package nortania;

/**
 * Name/value pair of an attribute of an xml element.
 */
public final class XmlAttribute
{
  private final String name;
  private final String value;

  public XmlAttribute(final String name, final String value)
  {
    if (name == null) throw new NullPointerException();
    this.name = name;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  public String toString()
  {
    return name + "=\"" + value + "\"";
  }
}
