/*
 * Callback for a chosen file: it builds a CompareFile from the file and the stored template input,
 * loads it into the merge session with the given read-only flag, and then attaches the two
 * callbacks and the completion action for that file.
 */
package nortania;

import java.io.File;

class FileOpenListener implements Handler {

   final CompareFile inputTemplate;
   final Boolean readOnly;
   final TextLinesSource firstCallback;
   final SyncStateTracker secondCallback;
   final Action3 onDone;

   @Override
   public void accept(Object file) {
      this.openFile((File)file);
   }

   public void openFile(File file) {
      if(file == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      } else {
         CompareFile compareFile = new CompareFile(file, this.inputTemplate);
         MergeSession.loadFile(this.owner, compareFile, this.readOnly);
         MergeSession.attachCallbacks(this.owner, compareFile, this.firstCallback, this.secondCallback, this.onDone);
      }
   }

   final MergeSession owner;

   FileOpenListener(MergeSession owner, CompareFile inputTemplate, Boolean readOnly, TextLinesSource firstCallback, SyncStateTracker secondCallback, Action3 onDone) {
      this.owner = owner;
      this.inputTemplate = inputTemplate;
      this.readOnly = readOnly;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.onDone = onDone;
   }
}
