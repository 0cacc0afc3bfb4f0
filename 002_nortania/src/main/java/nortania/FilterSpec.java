/*
 * A named filtering strategy that reduces a list to the items matching a pattern.
 */
package nortania;

import java.util.List;

public interface FilterSpec
{
  String name();

  public abstract List filter(List list, String pattern, boolean caseSensitive, FilterFactory factory);
}
