/*
 * Provides two shared matchers that ignore the tested name: ALWAYS accepts every name and NEVER
 * rejects every name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ConstantMatcher implements StringMatcher {
  public static final StringMatcher ALWAYS = new ConstantMatcher(true);
  public static final StringMatcher NEVER = new ConstantMatcher(false);

  private final boolean value;

  /**
   * The constructor is private, so only the two shared instances can exist.
   */
  private ConstantMatcher(boolean value) {
    this.value = value;
  }

  @Override
  public boolean matches(@NotNull String basename) {
    return value;
  }
}
