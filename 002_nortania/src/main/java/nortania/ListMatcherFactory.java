/*
 * Splits a comma-separated pattern into items, compiles each one through the delegate, and
 * combines them into one include/exclude matcher; an item starting with "!" is an exclusion.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public class ListMatcherFactory extends DelegatingMatcherFactory {
  public ListMatcherFactory(@NotNull MatcherFactory delegate) {
    super(delegate);
  }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull final String pattern) {
    final List<StringMatcher> includes = new ArrayList<StringMatcher>();
    final List<StringMatcher> excludes = new ArrayList<StringMatcher>();

    final StringTokenizer items = new StringTokenizer(pattern, String.valueOf(','));

    while (items.hasMoreTokens()) {
      final String item = StringUtils.stripChars(items.nextToken(), " ", "");
      final List<StringMatcher> target;
      final String prototype;

      // For "*.java,!Test*", this gives one include, "*.java", and one exclude, "Test*".
      if (item.startsWith("!")) {
        prototype = item.substring(1);
        target = excludes;
      } else {
        prototype = item;
        target = includes;
      }

      // Empty items, as from "a,,b" or a lone "!", are skipped rather than compiled.
      if (prototype.length() > 0) {
        target.add(super.compile(prototype));
      }
    }

    return new IncludeExcludeMatcher(includes, excludes);
  }
}
