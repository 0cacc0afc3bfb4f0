/*
 * Keyboard action, registered through text.a under a MOD1 key combination, that runs StyledText
 * action 127. When the current line is non-empty and nothing is selected, it selects that line
 * first.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class DeleteWordAction extends BaseTextAction {
   public static void register(@NotNull QStyledText text) {
      // A null text is rejected with an IllegalArgumentException naming argument 0.
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         text.a(121 | SWT.MOD1, new DeleteWordAction());
      }
   }

   private DeleteWordAction() {
   }

   @Override
   protected boolean needsEditable() {
      return true;
   }

   @Override
   void run(StyledText text) {
      // without a selection, select the current line first so it gets deleted as a whole
      if (TextLineUtil.getCurrentLine(text).y > 0 && text.getSelectionCount() == 0) {
         TextLineUtil.selectCurrentLine(text);
         // In this branch the action runs once on the selected line and then again after the if.
         text.invokeAction(127);
      }

      text.invokeAction(127);
   }
}
