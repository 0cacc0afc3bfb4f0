/*
 * Provides a labeled single-line Text editor whose preferred size can be set from a sample string.
 * The factories differ only in size setup and initial text, and on Mac the widget takes its
 * parent's background.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public class TextField extends LabeledControl {
  private final Text text;

  public static TextField create(String name, @NotNull Composite parent) {
    return new TextField(name, parent);
  }

  public static TextField createSized(String name, @NotNull Composite parent) {
    // Sizes the field for one sample character.
    TextField field = new TextField(name, parent);
    field.setSampleWidth(1);
    return field;
  }

  public static TextField createWithText(String name, String value, @NotNull Composite parent) {
    TextField field = createSized(name, parent);
    field.setText(value);
    return field;
  }

  protected TextField(String name, @NotNull Composite parent) {
    super(name, parent);
    text = WidgetFactory.createSingleLineTextWithStyle(parent, 2056);
    bindEditor(this, text);
    if (Platform.isMac()) {
      text.setBackground(parent.getBackground());
    }
  }

  @NotNull
  public final Text getTextWidget() {
    return text;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  public void setText(String value) {
    // A null value is written as empty text.
    if (value == null) value = "";
    TextUtils.setText(value, text);
  }

  /**
   * Sizes the widget for length M characters and then puts the old text back. With length 1, the
   * widget briefly holds M while its size is recorded.
   */
  public void setSampleWidth(int length) {
    String oldText = text.getText();
    StringBuffer buf = new StringBuffer();
    // Builds the sample by padding an empty buffer with M up to length.
    text.setText(StringUtils.padEnd(buf, length, 'M').toString());
    // Must run while the sample text is in place; restoring the old text first would measure the
    // real text instead.
    ControlBounds.initSize(text);
    text.setText(oldText);
  }

  @Override
  public Control getInputControl() {
    return getTextWidget();
  }
}
