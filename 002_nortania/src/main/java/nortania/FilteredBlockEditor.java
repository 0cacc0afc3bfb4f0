/*
 * Selection action that accepts every editor. Performing it opens a ProgressDialog given the
 * editor's line count. Confirming the dialog runs CompletionTask, which sets the editor's top line
 * from the entered value.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class FilteredBlockEditor extends TextSelectionAction {
   private final ShellProvider dialogFactory;

   public FilteredBlockEditor(@NotNull EditorPane provider, ShellProvider dialogFactory) {
      super(provider);
      // These null checks run only after provider has already been passed to super.
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         this.dialogFactory = dialogFactory;
         // The enabled state is computed only once dialogFactory has been stored.
         this.updateEnabled();
      }
   }

   @Override
   protected boolean accepts(@NotNull EditorView editor) {
      return true;
   }

   @Override
   protected void performAction(@NotNull EditorView editor) {
      ProgressDialog dialog = new ProgressDialog(editor.getLineCount(), this.dialogFactory);
      dialog.show(new CompletionTask(this, editor, dialog));
   }
}
