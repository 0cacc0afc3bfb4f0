package nortania;

import org.jetbrains.annotations.NotNull;

public final class NewlineFilter extends EditorAction {
   public NewlineFilter(@NotNull EditorProvider provider) {
      super(provider);
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
   }

   @Override
   protected boolean accepts(@NotNull TextEditor editor) {
      return editor.isReadOnly();
   }

   @Override
   protected void performAction(@NotNull TextEditor editor) {
      editor.clearSelection();
   }
}
