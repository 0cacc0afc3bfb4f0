package nortania;

import org.jetbrains.annotations.NotNull;

public final class FilteredBlockEditor extends EditorAction {
   private final WindowContext dialogFactory;

   public FilteredBlockEditor(@NotNull EditorProvider provider, WindowContext dialogFactory) {
      super(provider);
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         this.dialogFactory = dialogFactory;
         this.updateState();
      }
   }

   @Override
   protected boolean accepts(@NotNull TextEditor editor) {
      return true;
   }

   @Override
   protected void performAction(@NotNull TextEditor editor) {
      ProgressDialog dialog = new ProgressDialog(editor.getLineCount(), this.dialogFactory);
      dialog.show(new CompletionTask(this, editor, dialog));
   }
}
