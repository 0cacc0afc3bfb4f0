/*
 * Names an item by casting it to Named and returning its name; any item that isn't Named fails
 * with ClassCastException.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public class TextFormatter implements NameExtractor {
  @NotNull
  public String format(final Named node) {
    return node.getName();
  }

  @Override
  public String nameOf(final Object item) {
    return format((Named)item);
  }
}
