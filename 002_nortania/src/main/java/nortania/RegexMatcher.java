/*
 * Matches a name against a compiled regular expression that must cover the whole name rather than
 * any substring, so "a.c" rejects "xabc".
 */
package nortania;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class RegexMatcher implements StringMatcher {
  private final Pattern pattern;

  public RegexMatcher(@NotNull Pattern pattern) {
    this.pattern = pattern;
  }

  @Override
  public boolean matches(@NotNull String basename) {
    return pattern.matcher(basename).matches();
  }
}
