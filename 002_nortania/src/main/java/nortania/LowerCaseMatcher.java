/*
 * Lowercases each tested name before forwarding it, which pairs with CaseInsensitiveFactory
 * lowercasing the pattern it compiles.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class LowerCaseMatcher extends DelegatingMatcher {
  public LowerCaseMatcher(StringMatcher delegate) {
    super(delegate);
  }

  @Override
  public boolean matches(@NotNull String name) {
    return super.matches(name.toLowerCase());
  }
}
