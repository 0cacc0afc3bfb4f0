package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ScrollSync {

  // each view follows the horizontal scrolling of all the others
  @SuppressWarnings({"rawtypes"})
  public static void linkAll(@NotNull final SyntaxTextView... w) {
    for (final SyntaxTextView x : w) {
      final List l = new ArrayList(Arrays.asList(w));
      l.remove(x);
      new ScrollSynchronizer(x, l);
    }
  }
}
