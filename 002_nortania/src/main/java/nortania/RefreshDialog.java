/*
 * Resizable dialog titled Refresh that edits compare options through a GeneralSettingsSection.
 * createContent builds the section and loads the options into it. onAction saves the section back
 * into the options before the base dialog action runs.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class RefreshDialog extends ButtonDialog {
  private final GeneralSettingsSection section =
      new GeneralSettingsSection();
  private final CompareOptions options;


  public RefreshDialog(final CompareOptions options, final ShellProvider context) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, context);
    if (options == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (context == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    this.options = options;
    setTitle("Refresh");
  }


  @Override
  protected void onAction() {
    try {
      this.section.saveSettings(this.options);
    } catch (final ReportableException resultException) {
      // A save error is reported against this dialog's context, and the method returns without
      // calling super.onAction.
      ErrorReporter.reportError(resultException, getContext());
      return;
    }
    super.onAction();
  }


  @Override
  protected Control createContent(final Composite composite) {
    if (composite == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    final Control control =
        this.section.createControl(composite);
    // Options are loaded only after the control exists, since the section's widgets receive the
    // values; mnemonics are bound last, over the filled section.
    this.section.loadSettings(this.options);
    this.section.bind(MnemonicAssigner.createAutoRoot());

    if (control == null) {
      throw new IllegalStateException(
          String.format("@NotNull method must not return null"));
    }
    return control;
  }

}
