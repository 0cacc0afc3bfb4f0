/*
 * Selection action that accepts only read-only editors, and performing it clears the editor's
 * selection.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class NewlineFilter extends TextSelectionAction {
   public NewlineFilter(@NotNull EditorPane provider) {
      super(provider);
      // This check runs only after provider has already been passed to super.
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
   }

   @Override
   protected boolean accepts(@NotNull EditorView editor) {
      return editor.isReadOnly();
   }

   @Override
   protected void performAction(@NotNull EditorView editor) {
      editor.clearSelection();
   }
}
