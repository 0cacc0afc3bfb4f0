/*
 * Filters a list by item name. Each item's name from the NameExtractor is tested against one
 * compiled pattern, and matching items are kept in their original order. Instances are made only
 * through of(), which rejects a null extractor. The matcher comes from the caller's FilterFactory
 * when one is given, and from MatcherFactories otherwise.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NameFilterMode implements FilterSpec
{
  private final NameExtractor keyExtractor;

  public static FilterSpec of( final NameExtractor keyExtractor)
  {
    if (keyExtractor == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    return new NameFilterMode(keyExtractor);
  }

  private NameFilterMode(final NameExtractor keyExtractor)
  {
    if (keyExtractor == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.keyExtractor = keyExtractor;
  }

  public String name()
  {
    if ("Name" == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return "Name";
  }

  public List filter( final List nodes, final String pattern, final boolean caseSensitive, final FilterFactory factoryOrNull)
  {
    if (nodes == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // A null pattern means no filtering: the caller gets a read-only view of the input list
    // itself, so later changes to nodes show through it.
    if (pattern == null)
    {
      final List result = Collections.unmodifiableList(nodes);
      if (result == null)
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      return result;
    }

    // Without a factory, the fallback uses MatcherFactories with the case-insensitivity setting
    // from CaseUtil.
    final MatcherFactory matcherFactory = factoryOrNull != null ? factoryOrNull.matcherFor(caseSensitive) : MatcherFactories.create(caseSensitive, com.miratra.sync.gui.CaseUtil.caseInsensitive);
    // The pattern is compiled once and the matcher is reused for every item.
    final StringMatcher matcher = matcherFactory.compile(pattern);

    // A new mutable list, sized to the input as an upper bound. Three items of which the first and
    // third match yield a two-item list in that order.
    final List result = new ArrayList(nodes.size());
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();)
    {
      final Object item = iterator.next();
      if (matcher.matches(keyExtractor.nameOf(item)))
        result.add(item);
    }

    if (result == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return result;
  }

}
