/*
 * Serves as the base for editors that pair an optional Label with one input control. The label and
 * the input share enabled state through refresh and visible state through setVisible2. Subclasses
 * supply the input control, and the label exists only when label text is given.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public abstract class LabeledControl extends EditorBase {
  protected final Label label;
  private String labelText;

  protected LabeledControl(String label, Composite parent) {
    // Widgets are created here, so construction must run on the SWT thread.
    QSwt.checkSwtThread();
    this.labelText = label;
    // A null label text leaves label null, which the null checks below depend on.
    this.label = label != null ? Labels.createLabel(label, this, parent) : null;
  }

  @NotNull
  @Override
  public final Control getLabelControl() {
    return label;
  }

  @Override
  public void setVisible2(boolean value) {
    if (label != null) {
      label.setVisible(value);
    }
    getInputControl().setVisible(value);
  }

  @Override
  protected void refresh() {
    boolean enabled = isEnabled();
    getInputControl().setEnabled(enabled);
    if (label != null) {
      label.setEnabled(enabled);
    }
  }

  @Override
  public void accept(@NotNull MnemonicAssigner acceptor) {
    // The label, not the input control, goes to the mnemonic assigner.
    acceptor.addLabel(label);
  }

  public final String getLabel() {
    return labelText;
  }

  /**
   * Whether the input control takes the free height of its row: true for scrolling (multi-line) controls.
   */
  public boolean isGrabVertical() {
    return (getInputControl().getStyle() & SWT.V_SCROLL) != 0;
  }
}
