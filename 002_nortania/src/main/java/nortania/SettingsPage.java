/*
 * Contract that SettingsDialog drives. It calls createControl and then loadState while building
 * content, initialize after layout, and applyChanges followed by setOptionChecked on action.
 * CancelHandler calls onCancel.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public interface SettingsPage {
   Control createControl(Composite parent);

   boolean hasOptionCheckbox();

   void initialize();

   void applyChanges();

   void setOptionChecked(boolean checked);

   void onCancel();

   void loadState(@NotNull MnemonicAssigner assigner);
}
