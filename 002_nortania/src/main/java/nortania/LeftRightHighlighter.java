/*
 * Colors and pairs change blocks for a left-right comparison, built on ChangeBlockBuilder under
 * the name left-right. Panes and the connector come from the owning SyncContext. Block pairs are
 * matched through each block's peer, and line statuses are mapped to DiffColors colors. Each
 * @NotNull check throws IllegalArgumentException for a null argument and IllegalStateException
 * when a source yields null, so a missing editor or color fails at that point.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

class LeftRightHighlighter extends ChangeBlockBuilder {

  private final DiffColors settings;
  final SyncContext owner;

  LeftRightHighlighter(SyncContext owner, DiffColors settings) {
    super("left-right");
    this.owner = owner;
    this.settings = settings;
  }

  /**
   * Status checks run in the order added, canScrollUp, changed, and the first true one picks the
   * color; a status that is both added and changed therefore gets the added color. A status
   * matching none throws BugException. This method returns the settings' background colors and is
   * the one getAddedColor calls.
   */
  protected Color getTextColor(@NotNull LineStatus base) {
    if (base == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    if (base.isAdded()) {
      @NotNull Color result = settings.addedBackground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    if (base.canScrollUp()) {
      @NotNull Color result = settings.removedBackground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    if (base.isChanged()) {
      @NotNull Color result = settings.changedBackground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    throw new BugException();
  }

  /**
   * Uses the same check order and BugException fallthrough as getTextColor, but returns the
   * settings' foreground colors; getRemovedColor calls this method.
   */
  protected Color getBackgroundColor(@NotNull LineStatus base) {
    if (base == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    if (base.isAdded()) {
      @NotNull Color result = settings.addedForeground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    if (base.canScrollUp()) {
      @NotNull Color result = settings.removedForeground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    if (base.isChanged()) {
      @NotNull Color result = settings.changedForeground();
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
    throw new BugException();
  }

  /**
   * Supplies the owner's left editor; getLeftPane returns this.
   */
  protected ComparePanelBase collectPairs() {
    @NotNull ComparePanelBase result = owner.leftEditor;
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }

  @Override
  protected ComparePanelBase getRightPane() {
    @NotNull ComparePanelBase result = owner.rightEditor;
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }

  @Override
  protected ConnectorCanvas getEditor() {
    return owner.connector;
  }

  /**
   * Both range resolvers return the block's peer, so the left and right lookups give the same
   * block for any one pair.
   */
  protected MirroredBlock resolveLeftRange(@NotNull MirroredBlock pair) {
    if (pair == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    @NotNull MirroredBlock result = pair.getPeer();
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }

  protected MirroredBlock resolveRightRange(@NotNull MirroredBlock pair) {
    if (pair == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    @NotNull MirroredBlock result = pair.getPeer();
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }

  /**
   * The cast requires every match to be a MirroredBlock; any other ChangeNode raises
   * ClassCastException.
   */
  @Override
  protected ChangeNode findRightMatch(ChangeNode match) {
    return resolveRightRange((MirroredBlock) match);
  }

  @Override
  protected ChangeNode findLeftMatch(ChangeNode match) {
    return resolveLeftRange((MirroredBlock) match);
  }

  @Override
  protected NavigableTreeView getLeftPane() {
    return collectPairs();
  }

  /**
   * Both color hooks cast the match to LineStatus, so only statuses may be passed here.
   */
  @Override
  protected Color getRemovedColor(Scrollable match) {
    return getBackgroundColor((LineStatus) match);
  }

  @Override
  protected Color getAddedColor(Scrollable match) {
    return getTextColor((LineStatus) match);
  }
}
