/*
 * Base of the wildcard chain: builds a GlobMatcher, appending "*" unless the pattern already ends
 * with "*" or "?", and INSTANCE wraps this compiler in SpaceAwareFactory.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class WildcardCompiler implements MatcherFactory {
  public static final MatcherFactory INSTANCE = new SpaceAwareFactory(new WildcardCompiler());

  private WildcardCompiler() { }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull final String pattern) {
      if (!pattern.endsWith("*") && !pattern.endsWith("?")) {
        return new GlobMatcher(pattern + '*');
      }
      return new GlobMatcher(pattern);
  }
}
