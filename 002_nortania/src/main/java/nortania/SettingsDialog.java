/*
 * Dialog that hosts a SettingsPage. While building content, the page creates its control and then
 * loads state with the dialog's layoutSession, and initialize runs after the base layout. When the
 * page asks for it, an extra checkbox labelled with SettingsLabels.getWindowTitle is registered
 * before the base buttons.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class SettingsDialog extends ButtonDialog {
   private final SettingsPage page;
   private Button optionCheckbox;

   public SettingsDialog(@NotNull SettingsPage page, @NotNull ShellProvider parent) {
      super(268437600, parent);
      this.page = page;
      setTitle(SettingsLabels.getSettingsName());
   }

   @Override
   @NotNull
   protected Control createContent(@NotNull Composite parent) {
      Control control = page.createControl(parent);
      page.loadState(layoutSession);
      return control;
   }

   @Override
   protected void layoutContent(@NotNull Shell contentPane) {
      super.layoutContent(contentPane);
      page.initialize();
   }

   @Override
   protected void addButtons(@NotNull ButtonPanel buttons) {
      if (page.hasOptionCheckbox()) {
         optionCheckbox = buttons.addButton(SettingsLabels.getWindowTitle());
         layoutSession.addButton(optionCheckbox);
      }

      super.addButtons(buttons);
   }

   @Override
   protected void onAction() {
      // The checkbox state is read first and is false when the page has no checkbox. The page
      // applies its changes before it is told the option state, and the base action runs last.
      boolean optionChecked = optionCheckbox != null && optionCheckbox.getSelection();
      page.applyChanges();
      page.setOptionChecked(optionChecked);
      super.onAction();
   }
}
