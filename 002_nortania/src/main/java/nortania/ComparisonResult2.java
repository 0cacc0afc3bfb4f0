/*
 * Holds the names, indices and labels arrays plus an enabled flag; this is the value handed to
 * ResultCallback2.onResult.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ComparisonResult2 {
  @NotNull
  private final String[] names;

  @NotNull
  private final int[] indices;

  @NotNull
  private final String[] labels;

  private final boolean enabled;

  public ComparisonResult2(@NotNull final String[] names, @NotNull final int[] indices, @NotNull final String[] labels, final boolean enabled) {
    // The arrays are stored as given, without copying, so each getter returns the caller's own
    // array and any change to it is shared both ways.
    this.names = names;
    this.indices = indices;
    this.labels = labels;
    this.enabled = enabled;
  }

  @NotNull
  public String[] getNames() {
    return names;
  }

  @NotNull
  public int[] getIndices() {
    return indices;
  }

  @NotNull
  public String[] getLabels() {
    return labels;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
