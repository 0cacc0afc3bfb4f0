/*
 * XML element node that adds an ordered attribute list to the shared node behavior. Attributes are
 * kept as XmlAttribute objects beside a parallel list of their names. Both lists are created
 * together on the first setAttribute and appended in step, so attributeNames and attributeIterator
 * give the same order.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Standard implementation of xml node which has
 * attributes associated with it.
 */
public class XmlElement extends AbstractXmlNode
{
  private List attributes;
  private List attributeNames;

  public XmlElement(String name)
  {
    super(name);
  }

  public void setAttribute(String key, String el)
  {
    if (attributes != null)
    {
      for (Iterator iter = attributes.iterator(); iter.hasNext();)
      {
        XmlAttribute sec = (XmlAttribute)iter.next();
        // Passes Assertions.check the condition that no existing attribute has this key;
        // setAttribute itself never replaces an earlier value.
        Assertions.check(!(Comparisons.equal(sec.getName(), key)));
      }
    }
    XmlAttribute attribute = new XmlAttribute(key, el);
    if (attributes == null)
    {
      attributes = new ArrayList(5);
      // Both lists are created together, so attributeNames is non-null exactly when attributes is.
      attributeNames = new ArrayList(5);
    }
    attributes.add(attribute);
    attributeNames.add(attribute.getName());
  }

  public String getAttribute(String key)
  {
    XmlAttribute attr = findAttribute(key);
    if (attr == null) return null;
    return attr.getValue();
  }

  public List attributeNames()
  {
    // A read-only view of the names in insertion order, or an empty list before any attribute is
    // set.
    return attributeNames != null
           ? Collections.unmodifiableList(attributeNames)
           : Collections.emptyList();
  }

  public String toString()
  {
    // Produces the name followed by each attribute's toString, separated by single spaces, e.g.
    // "file" then " " plus the first and " " plus the second.
    StringBuilder builder = new StringBuilder();
    builder.append(getName());

    Iterator iterator = attributeIterator();
    while (iterator.hasNext())
    {
      Object attr = iterator.next();
      builder.append(' ');
      builder.append(attr.toString());
    }

    return builder.toString();
  }

  public Iterator attributeIterator()
  {
    if (attributes == null) return Collections.emptyList().iterator();
    return attributes.iterator();
  }

  private XmlAttribute findAttribute(String key)
  {
    if (attributes == null) return null;
    for (Iterator iter = attributes.iterator(); iter.hasNext();)
    {
      XmlAttribute sec = (XmlAttribute)iter.next();
      // A linear scan in insertion order, so the first attribute with an equal name is returned.
      if (sec.getName().equals(key))
        return sec;
    }
    return null;
  }
}
