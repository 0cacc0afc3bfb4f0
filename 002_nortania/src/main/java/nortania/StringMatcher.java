/*
 * Contract for a compiled pattern that tests one name at a time.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface StringMatcher {
  boolean matches(@NotNull String name);
}
