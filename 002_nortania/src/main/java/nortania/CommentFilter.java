/*
 * Selection action that accepts only modified editors, and performing it calls select on the
 * editor. The constructor computes the enabled state at once.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CommentFilter extends TextSelectionAction {
   public CommentFilter(@NotNull EditorPane provider) {
      super(provider);
      this.updateEnabled();
   }

   @Override
   protected boolean accepts(@NotNull EditorView editor) {
      return editor.isModified();
   }

   @Override
   protected void performAction(@NotNull EditorView editor) {
      editor.select();
   }
}
