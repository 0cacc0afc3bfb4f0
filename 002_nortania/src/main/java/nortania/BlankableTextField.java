/*
 * Provides a labeled single-line Text editor whose emptiness is judged by isBlank and which
 * showPlaceholder can fill with spaces. The input and text accessors both return that one widget.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class BlankableTextField extends LabeledEditor {
  private final Text text;

  public BlankableTextField(String labelText, @NotNull Composite parent) {
    super(labelText, parent);
    setPattern(" \t\r\n");
    text = new Text(parent, 4196352);
    bindEditor(this, text);
    TextUtils.prepareControl(this.text);
    getControl();
  }

  @NotNull
  @Override
  public Control getInputControl() {
    return text;
  }

  @NotNull
  @Override
  public Text getTextControl() {
    return text;
  }

  @Override
  protected String getRawText() {
    return text.getText();
  }

  /**
   * True only when getTextOrNull yields null and the raw widget text holds nothing but spaces,
   * such as the run written by showPlaceholder.
   */
  public boolean isBlank() {
    return getTextOrNull() == null && StringUtils.consistsOnly(text.getText(), ' ');
  }

  public void showPlaceholder() {
    setValue("         ");
  }
}
