/*
 * Prefixes "*" to patterns that don't already start with "*" or "?"; together with the trailing
 * "*" the wildcard chain adds, "foo" compiles as "*foo*" and matches names that contain it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class PrefixWildcardFactory extends DelegatingMatcherFactory {
  public static final MatcherFactory WILDCARD = new PrefixWildcardFactory(WildcardCompiler.INSTANCE);

  public PrefixWildcardFactory(@NotNull final MatcherFactory delegate) {
    super(delegate);
  }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull String pattern) {
    if (!pattern.startsWith("*") && !pattern.startsWith("?")) {
      pattern = "*" + pattern;
    }
    return super.compile(pattern);
  }
}
