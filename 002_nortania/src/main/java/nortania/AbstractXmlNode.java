/*
 * Base for XML nodes that holds a required name, an ordered child list and accumulated text. The
 * child list and text buffer are created only on first use, so a node with neither keeps both
 * null; callers read them through hasChildren, childIterator and getText.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of xml node which serves as shared
 * base of xml nodes.
 */
public abstract class AbstractXmlNode implements XmlNode
{
  private String name;

  private List children;
  private StringBuffer text;

  protected AbstractXmlNode(String name)
  {
    if (name == null) throw new NullPointerException();
    this.name = name;
  }

  public final String getName()
  {
    return name;
  }

  public final boolean hasChildren()
  {
    // True exactly once addChild has run, because only addChild creates the list and nothing here
    // removes children.
    return children != null;
  }

  public final void addChild(XmlNode node)
  {
    if (node == null) throw new NullPointerException();

    if (children == null)
      children = new ArrayList();
    children.add(node);
  }

  public final void appendText(final String value)
  {
    if (text == null)
      text = new StringBuffer();
    text.append(value);
  }

  public final Iterator childIterator()
  {
    if (children == null) return Collections.emptyList().iterator();
    return children.iterator();
  }

  public final String getText()
  {
    if (text == null) return null;
    // Surrounding whitespace is dropped and blank text counts as none: appending " " and then "\n"
    // makes getText return null.
    final String value = text.toString().trim();
    return value.length() > 0 ? value : null;
  }
}
