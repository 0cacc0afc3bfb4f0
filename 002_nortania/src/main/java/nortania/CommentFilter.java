package nortania;

import org.jetbrains.annotations.NotNull;

public final class CommentFilter extends EditorAction {
   public CommentFilter(@NotNull EditorProvider provider) {
      super(provider);
      this.updateState();
   }

   @Override
   protected boolean accepts(@NotNull TextEditor editor) {
      return editor.isModified();
   }

   @Override
   protected void performAction(@NotNull TextEditor editor) {
      editor.select();
   }
}
