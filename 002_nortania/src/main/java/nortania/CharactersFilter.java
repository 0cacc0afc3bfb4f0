/*
 * Selection action that accepts only editors in character selection mode. Performing it refreshes
 * the editor.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CharactersFilter extends TextSelectionAction {
   public CharactersFilter(@NotNull EditorPane provider) {
      super(provider);
   }

   @Override
   protected boolean accepts(@NotNull EditorView editor) {
      return editor.getSelectionMode() == SelectionGranularity.CHARACTERS;
   }

   @Override
   protected void performAction(@NotNull EditorView editor) {
      editor.refresh();
   }
}
