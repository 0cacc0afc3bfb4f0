/*
 * Makes any wrapped matcher factory ignore case by lowercasing the pattern when compiling it and
 * lowercasing each tested name when matching.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CaseInsensitiveFactory extends DelegatingMatcherFactory {
  @NotNull
  public static MatcherFactory maybeCaseInsensitive(boolean caseInsensitive, @NotNull MatcherFactory delegate) {
    // When case-insensitivity is off, the delegate itself is returned, so no wrapper is added.
    return caseInsensitive ? new CaseInsensitiveFactory(delegate) : delegate;
  }

  public CaseInsensitiveFactory(@NotNull MatcherFactory delegate) {
    super(delegate);
  }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull final String pattern) {
    return new LowerCaseMatcher(super.compile(pattern.toLowerCase()));
  }
}
