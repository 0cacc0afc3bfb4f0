package nortania;

class CompletionTask extends DialogCallback {
   final TextEditor editor;
   final ProgressDialog dialog;
   final FilteredBlockEditor owner;

   CompletionTask(FilteredBlockEditor owner, TextEditor editor, ProgressDialog dialog) {
      this.owner = owner;
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   protected void onOk() {
      this.editor.goToLine(this.dialog.getResult() - 1);
   }
}
