package nortania;

import org.jetbrains.annotations.NotNull;

public final class CharactersFilter extends EditorAction {
   public CharactersFilter(@NotNull EditorProvider provider) {
      super(provider);
   }

   @Override
   protected boolean accepts(@NotNull TextEditor editor) {
      return editor.getSelectionMode() == SelectionGranularity.CHARACTERS;
   }

   @Override
   protected void performAction(@NotNull TextEditor editor) {
      editor.refresh();
   }
}
