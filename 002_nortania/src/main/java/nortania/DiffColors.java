/*
 * Supplies background and foreground colors for changed, added and removed lines, on top of a
 * general color scheme.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public interface DiffColors extends ColorScheme
{
  public abstract Color changedBackground();

  public abstract Color changedForeground();

  public abstract Color addedBackground();

  public abstract Color addedForeground();

  public abstract Color removedBackground();

  public abstract Color removedForeground();
}
