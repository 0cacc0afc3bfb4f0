/*
 * Base for factories that wrap another factory; compile forwards the pattern unchanged, so
 * subclasses override it to rewrite the pattern or wrap the resulting matcher.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingMatcherFactory implements MatcherFactory {
  private final MatcherFactory delegate;

  protected DelegatingMatcherFactory(@NotNull final MatcherFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull String pattern) {
    return delegate.compile(pattern);
  }
}
