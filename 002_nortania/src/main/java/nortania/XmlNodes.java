package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class which helps to work with
 * generic xml nodes.
 */
public class XmlNodes
{
  /**
   * Returns all children of specified nodes which have such names.
   *
   * @param parent parent to search
   * @param name name to look for
   * @return Non-null list of nodes.
   */
  public static List findChildren(final XmlNode parent, final String name)
  {
    final List result = new ArrayList();
    for (final Iterator iterator = parent.childIterator(); iterator.hasNext();)
    {
      final XmlNode child = (XmlNode)iterator.next();
      if (child.getName().equals(name))
        result.add(child);
    }

    return result;
  }

  /**
   * Returns one specific child of specific nodes.
   * If such child can't be found and it is not required, null is returned.
   * If multiple children are found, or none while required, configuration error is thrown.
   *
   * @param parent parent of child
   * @param name name of child
   * @param required true if child is required
   * @return matching child or null
   * @throws ConfigException3 if not exactly one matching child has been found.
   */
  public static XmlNode findChild(final XmlNode parent, final String name, final boolean required)
    throws ConfigException3
  {
    final List children = findChildren(parent, name);
    if (children.isEmpty() && !required)
      return null;
    if (children.size() != 1)
      throw new ConfigException3("Expected exactly one element with name '" + name + "'.");

    return (XmlNode)children.get(0);
  }

}
