/*
 * Keeps an SWT button in step with an action. The constructor copies the enabled, selected, text
 * and image state; afterwards the binding listens for the action's change keys and updates the
 * button. Two system properties, read once when the class loads, decide whether icon-enabled
 * buttons show the image, the text or both. When the button is found disposed, the listener
 * unregisters itself on the next event.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MnemonicLabel;

/**
 * Sets text, image and tooltip for chooser buttons taking the
 * chooserButton.showImage and chooserButton.showText properties into account.
 */
final class ChooserButtonBinding
  implements ActionEventListener
{
  private static final boolean showImage =
    SystemProperties.getPrefixedBoolean("ui.chooserButton.showImage", true);
  /**
   * showText is forced true whenever showImage is false, so a button is never left without both;
   * the default settings give image only.
   */
  private static final boolean showText =
    !showImage || SystemProperties.getPrefixedBoolean("ui.chooserButton.showText", false);

  private final Button button;
  private final ActionBase action;
  private final boolean iconEnabled;

  public static void bind(@NotNull Button button, @NotNull ActionBase action, boolean push)
  {
    action.addActionListener(new ChooserButtonBinding(button,
      action, push));
  }

  private ChooserButtonBinding(@NotNull Button button, @NotNull ActionBase action, boolean push)
  {
    this.button = button;
    this.action = action;
    // The push flag decides whether the image and text properties apply to this button at all.
    this.iconEnabled = push;

    button.setEnabled(action.isEnabled());
    if (action.isSelectable())
    {
      button.setSelection(action.isSelected());
    }

    updateImage();
  }

  @Override
  public void onAction(@NotNull String key)
  {
    if (button.isDisposed())
    {
      action.removeActionListener(this);
      return;
    }

    // Keys not listed here are ignored.
    if (key.equals("Enabled"))
    {
      button.setEnabled(action.isEnabled());
    }
    else if (key.equals("Name")
      || key.equals("icon"))
    {
      updateImage();
    }
    else if (key.equals("Selected"))
    {
      button.setSelection(action.isSelected());
    }
    else if (key.equals("Selectable"))
    {
      throw new BugException("The Selectable option must not be switched after having created components from the action!");
    }
  }

  private void updateImage()
  {
    Image image = action.getIcon();
    // Example with the default settings: an icon-enabled button whose action has an icon shows
    // only the image, with the name as tooltip; if the action has no icon, the else branch shows
    // the text instead.
    if (iconEnabled && image != null)
    {
      if (showText)
      {
        updateText();
      }

      if (showImage)
      {
        button.setImage(image);
      }
    }
    else
    {
      updateText();
      // Sets the image even when it is null, which clears an image left from an earlier update.
      button.setImage(image);
    }

    // The tooltip depends only on iconEnabled and showText, so it is set even when the else branch
    // has already shown the text.
    if (iconEnabled && !showText)
    {
      button.setToolTipText(action.getName2());
    }
  }

  private void updateText()
  {
    MnemonicLabel label = new MnemonicLabel();
    label.setLabel(button.getText());
    // The current button text is handed to the label before the new name; a null name becomes an
    // empty string.
    label.setText(StringUtils.nullToEmpty(action.getName2()));

    button.setText(label.getDisplayText());
  }
}
