/*
 * Base for matchers that wrap another matcher; by default each name is forwarded unchanged, and
 * subclasses override matches to rewrite the name first.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingMatcher implements StringMatcher {
  private final StringMatcher delegate;

  protected DelegatingMatcher(@NotNull StringMatcher delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean matches(@NotNull String name) {
    return delegate.matches(name);
  }
}
