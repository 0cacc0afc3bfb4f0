/*
 * Treats a trailing space in a pattern as meaning "the name ends here"; other patterns get "*"
 * appended.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SpaceAwareFactory extends DelegatingMatcherFactory {
  public SpaceAwareFactory(@NotNull final MatcherFactory delegate) {
    super(delegate);
  }

  @Override
  @NotNull
  public StringMatcher compile(@NotNull final String pattern) {
    boolean trailing = pattern.endsWith(" ");
    String trimmed = StringUtils.stripChars(pattern, "", " ");
    if (trimmed.endsWith("*")) {
      trailing = false;
    }

    // For "foo ", the delegate receives "foo " and each name gets a space appended, so "foo"
    // matches but "foobar" does not.
    if (trailing) {
      return new TrailingSpaceMatcher(this, super.compile(trimmed + ' '));
    }

    if (!trimmed.endsWith("*") && !trimmed.endsWith("?")) {
        trimmed = trimmed + '*';
    }

    return super.compile(trimmed);
  }
}
