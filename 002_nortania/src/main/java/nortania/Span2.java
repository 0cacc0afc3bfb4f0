/*
 * A start and end pair whose length is end minus start; a partner span may be linked to it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Span2 {
  private final int start;
  private final int end;

  @Nullable
  private Span2 partner;

  public Span2(int start, int end) {
    this.start = start;
    this.end = end;
  }

  /**
   * Links both ways, so each span's partner becomes the other. A span linked to either one before
   * keeps its old link.
   */
  public void setPartner(@NotNull final Span2 partner) {
    this.partner = partner;
    partner.partner = this;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  public int getLength() {
    return end - start;
  }

  @Nullable
  public Span2 getPartner() {
    return partner;
  }
}
