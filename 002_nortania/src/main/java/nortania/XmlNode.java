package nortania;

import java.util.Iterator;
import java.util.List;

/**
 * Basic representation of a single *node* of an xml tree.
 */
public interface XmlNode
{
  /**
   * Returns name of xml element. This name corresponds
   * to value within xml tags, for instance "Foo" from
   * "...&lt;Foo".
   *
   * @return Name of element proper.
   */
  public String getName();

  public void addChild(XmlNode node);

  public Iterator childIterator();

  public boolean hasChildren();

  public void setAttribute(String aName, String aValue);

  public String getAttribute(String aName);

  public List attributeNames();

  public void appendText(String text);

  public String getText();
}
