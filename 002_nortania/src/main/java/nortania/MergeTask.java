/*
 * Background job for a three-way comparison. The constructor copies the lines currently in the
 * session's left, base and right sources; create then rereads only the inputs that differ from the
 * session's current files, stores the resulting MergeData in the session, and returns a
 * MergeResultHandler2 that applies it. A read error falls back to the session's current file and
 * keeps the copied lines.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MergeTask implements SortableFactory {

   final boolean useLabels;
   final boolean useDetails;
   CompareFile leftInput;
   CompareFile baseInput;
   CompareFile rightInput;
   private List leftLines;
   private List baseLines;
   private List rightLines;

   public MergeTask(MergeSession owner, CompareFile leftInput, CompareFile baseInput, CompareFile rightInput, boolean useLabels, boolean useDetails) {
      super();
      this.owner = owner;
      this.leftInput = leftInput;
      this.baseInput = baseInput;
      this.rightInput = rightInput;
      this.useLabels = useLabels;
      this.useDetails = useDetails;
      // These copies are used as they are for any side whose input is still the session's current
      // file, so unchanged sides are not read again.
      this.leftLines = this.toList(owner.sources.getLeftSource().getLines());
      this.baseLines = this.toList(owner.sources.getBaseSource().getLines());
      this.rightLines = this.toList(owner.sources.getRightSource().getLines());
   }

   @Override
   public ResultHandler2 create(ProgressListener3 progress, CancelToken cancelToken) {
      if(progress == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      } else if(cancelToken == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
      } else {
         // Progress is split among the three reads, indexed 0, 1 and 2 out of 3.
         ProgressListener3 leftProgress = SubProgress.of(progress, 0L, 3L);
         ProgressListener3 baseProgress = SubProgress.of(progress, 1L, 3L);
         ProgressListener3 rightProgress = SubProgress.of(progress, 2L, 3L);
         // Reference comparison: a new CompareFile object for the same path still counts as
         // different and is reread.
         if(this.leftInput != this.owner.leftFile) {
            if(this.leftInput.exists()) {
               try {
                  this.leftLines = this.leftInput.read(leftProgress);
               } catch (IOException e) {
                  this.leftInput = this.owner.getLeftFile();
                  IoErrors.showIoError(e, this.owner.shell);
               }
            } else {
               // A file that does not exist merges as empty.
               this.leftLines = Collections.emptyList();
            }
         }

         // The name stays null for an input without a file.
         String leftName = this.leftInput.getFile() != null?this.leftInput.getFile().getName():null;
         if(this.baseInput != this.owner.baseFile) {
            if(this.baseInput.exists()) {
               try {
                  this.baseLines = this.baseInput.read(baseProgress);
               } catch (IOException e) {
                  this.baseInput = this.owner.getBaseFile();
                  IoErrors.showIoError(e, this.owner.shell);
               }
            } else {
               this.baseLines = Collections.emptyList();
            }
         }

         String baseName = this.baseInput.getFile() != null?this.baseInput.getFile().getName():null;
         if(this.rightInput != this.owner.rightFile) {
            if(this.rightInput.exists()) {
               try {
                  this.rightLines = this.rightInput.read(rightProgress);
               } catch (IOException e) {
                  this.rightInput = this.owner.getRightFile();
                  IoErrors.showIoError(e, this.owner.shell);
               }
            } else {
               this.rightLines = Collections.emptyList();
            }
         }

         String rightName = this.rightInput.getFile() != null?this.rightInput.getFile().getName():null;
         // Lines are passed in the order left, right, base, and the names likewise as left, right,
         // base.
         this.owner.mergeData = new MergeData(this.leftLines, this.rightLines, this.baseLines, true, true, true, leftName, rightName, baseName);
         return new MergeResultHandler2(this);
      }
   }

   /**
    * Copies each line by index into a list sized to the line count; zero lines give an empty list.
    */
   private List toList(TextLines lines) {
      int size = lines.size();
      ArrayList list = new ArrayList(size);

      for(int i = 0; i < size; ++i) {
         list.add(lines.getLine(i));
      }

      return list;
   }

   final MergeSession owner;
}
