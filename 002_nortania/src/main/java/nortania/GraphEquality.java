/*
 * Decides whether two Storable object graphs are equal by saving each node into a PropertyMap and
 * comparing the saved values key by key. Embedded objects are compared recursively at once, while
 * references are only collected as pairs. A node map records which node of the first graph matched
 * which node of the second. After the full walk, every collected reference pair must point to
 * nodes that were matched to each other, so references are checked by position in the graph, not
 * by identity.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GraphEquality
{
  public static boolean isEqualGraph(@NotNull Storable node1, @NotNull Storable node2)
  {
    Map nodeMap = new HashMap();
    List relationPairs = new ArrayList();

    if (!compareNodes(node1, node2, relationPairs, nodeMap))
    {
      return false;
    }

    for (Iterator iter = relationPairs.iterator(); iter.hasNext();)
    {
      FilePair pair = (FilePair)iter.next();
      // Example: if A1 refers to B1 and A2 refers to B2, then B1 must have been matched with B2. A
      // reference to a node that was never compared as an embedded object finds no entry, so the
      // graphs are unequal.
      if (nodeMap.get(pair.dir1) != pair.dir2)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Compares the data of two nodes, saves the relations as pairs into a
   * passed list and returns if these nodes are equal regarding their own data.
   */
  private static boolean compareNodes(@NotNull Storable node1, @NotNull Storable node2,
    List relationPairs, Map nodeNodeMap)
  {
    try
    {
      PropertyMap vals1 = new PropertyMap();
      PropertyMap vals2 = new PropertyMap();
      // save may throw ConfigException, which is caught below and counted as inequality.
      node1.save(vals1);
      node2.save(vals2);

      Set keys1 = vals1.values.keySet();
      Set keys2 = vals2.values.keySet();
      // Different key sets mean unequal nodes, so the loop can read each key from both maps.
      if (!keys1.equals(keys2))
      {
        return false;
      }

      for (Iterator iter = keys1.iterator(); iter.hasNext();)
      {
        String key = (String)iter.next();

        Object value1 = vals1.values.get(key);
        Object value2 = vals2.values.get(key);
        if (value1 == null && value2 == null)
        {
          continue;
        }

        if (value1 == null || value2 == null)
        {
          return false;
        }

        // Values of different classes never match; this also lets the branches below cast value2
        // to value1's type.
        if (value1.getClass() != value2.getClass())
        {
          return false;
        }
        else
        {
          if (value1 instanceof TypedValue)
          {
            if (!((TypedValue)value1).matches((TypedValue)value2,
              relationPairs, nodeNodeMap))
            {
              return false;
            }
          }
          else if (value2 instanceof CollectionValue)
          {
            if (!((CollectionValue)value1).matches((CollectionValue)value2,
              relationPairs, nodeNodeMap))
            {
              return false;
            }
          }
          else
          {
            if (!value1.equals(value2))
            {
              return false;
            }
          }
        }
      }

      // A node is recorded only after all its values matched, so a node that fails never enters
      // the map.
      nodeNodeMap.put(node1, node2);
    }
    catch (ConfigException e)
    {
      return false;
    }

    return true;
  }

  static boolean compareValues(Object value1, Object value2, TypeMatcher tag,
    List relationPairs, Map nodeNodeMap)
  {
    if (value1 == null && value2 == null)
    {
      return true;
    }
    
    if (value1 == null || value2 == null)
    {
      return false;
    }
    else
    {
      // The tag decides how a non-null pair is compared: references are deferred, embedded objects
      // recurse, and any other kind uses equals.
      if (tag == TypeRegistry.REFERENCE)
      {
        // The reference is not followed here, so the walk never loops through cycles made of
        // references; the pair is checked after the walk.
        relationPairs.add(new FilePair((Storable)value1, (Storable)value2));
      }
      else if (tag == TypeRegistry.OBJECT)
      {
        return compareNodes((Storable)value1, (Storable)value2, relationPairs, nodeNodeMap);
      }
      else
      {
        Assertions.check(!(value1 instanceof Storable));
        return value1.equals(value2);
      }

      return true;
    }
  }
}
