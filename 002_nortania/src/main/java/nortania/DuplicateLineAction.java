/*
 * Keyboard action registered under a MOD1 combination that duplicates text in place. An empty
 * current line with no selection gets a line break inserted. Otherwise the selection is inserted
 * again at its own start, or the whole current line is when nothing is selected.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class DuplicateLineAction extends BaseTextAction {
   public static void register(@NotNull QStyledText text) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         text.a(100 | SWT.MOD1, new DuplicateLineAction());
      }
   }

   private DuplicateLineAction() {
   }

   @Override
   protected boolean needsEditable() {
      return true;
   }

   @Override
   void run(StyledText text) {
      Point line = TextLineUtil.getCurrentLine(text);
      boolean noSelection = text.getSelectionCount() == 0;
      if (line.y == 0 && noSelection) {
         // an empty line is duplicated by inserting a line break
         text.insert("\n");
         // The caret is advanced by one so it sits after the inserted break.
         text.setCaretOffset(text.getCaretOffset() + 1);
         text.showSelection();
      } else {
         boolean wholeLine = false;
         if (noSelection) {
            TextLineUtil.selectCurrentLine(text);
            wholeLine = true;
         }

         Point selection = text.getSelection();
         String selectionText = text.getSelectionText();
         if (wholeLine) {
            // Only a line selected here gets a trailing break, so its copy forms a separate line;
            // an existing selection is copied exactly as selected.
            selectionText = selectionText + "\n";
         }

         // Replacing a range of length 0 at selection.x inserts the copy before the original and
         // removes nothing.
         text.replaceTextRange(selection.x, 0, selectionText);
         text.showSelection();
      }
   }
}
