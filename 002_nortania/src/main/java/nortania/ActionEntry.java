/*
 * Holds the name, description, optional image and icon text of one registered action, and copies
 * them onto an action object through applyTo. An image may be set only once, by either setter.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Definition data of one registered action.
 */
final class ActionEntry
{
  final String name;
  private final String description;

  private Image image;
  private String tooltip;

  private ActionEntry(String name, String description)
  {
    this.name = name;
    this.description = description;
  }

  /**
   * The description becomes the action's tool tip and the tooltip field its icon text; an unset
   * image or tooltip is passed on as null.
   */
  public void applyTo(ActionBase action)
  {
    action.setName(name);
    action.setToolTip(description);

    action.setIcon(image);
    action.setIconText(tooltip);
  }

  public void setImage(@NotNull Image image)
  {
    // Fails when an image was already set, whether by this setter or by setImageWithTooltip.
    Assertions.check(this.image == null);
    this.image = image;
  }

  public void setImageWithTooltip(@NotNull Image image, @NotNull String tooltip)
  {
    Assertions.check(this.image == null);
    this.image = image;
    this.tooltip = tooltip;
  }

  ActionEntry(String name, String description, PlaceholderTag tag)
  {
    this(name, description);
  }
}
