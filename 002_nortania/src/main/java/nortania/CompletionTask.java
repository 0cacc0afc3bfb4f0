/*
 * Result handler that, once the dialog is confirmed, moves the editor's top line to the chosen
 * line.
 */
package nortania;

class CompletionTask extends ResultHandler {
   final EditorView editor;
   final ProgressDialog dialog;
   final FilteredBlockEditor owner;

   CompletionTask(FilteredBlockEditor owner, EditorView editor, ProgressDialog dialog) {
      this.owner = owner;
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   protected void onOk() {
      this.editor.setTopLine(this.dialog.getResult() - 1);
   }
}
