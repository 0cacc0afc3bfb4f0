/*
 * Appends a space to each tested name before forwarding it, matching the trailing space that
 * SpaceAwareFactory keeps in the compiled pattern.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class TrailingSpaceMatcher extends DelegatingMatcher {
  TrailingSpaceMatcher(SpaceAwareFactory outer, StringMatcher delegate) {
    super(delegate);
    this.outer = outer;
  }

  final SpaceAwareFactory outer;

  @Override
  public boolean matches(@NotNull String name) {
    return super.matches(name + ' ');
  }
}
