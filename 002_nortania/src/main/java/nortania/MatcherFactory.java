/*
 * Contract for turning a pattern string into a reusable name matcher.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface MatcherFactory {
  @NotNull
  StringMatcher compile(@NotNull String pattern);
}
