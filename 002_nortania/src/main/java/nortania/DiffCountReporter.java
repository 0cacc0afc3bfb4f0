/*
 * Turns added, removed and changed counts into a compact text and hands it to the subclass.
 */
package nortania;

public abstract class DiffCountReporter implements CountListener {

   protected abstract void reportText(String text);

   /**
    * Zero counts are left out, so (3, 0, 2) gives +3~2 and all zeros give empty text.
    */
   @Override
   public final void onCounts(int added, int removed, int changed) {
      StringBuilder text = new StringBuilder();

      if (added > 0) {
         text.append('+').append(added);
      }
      if (removed > 0) {
         text.append('-').append(removed);
      }
      if (changed > 0) {
         text.append('~').append(changed);
      }
      reportText(text.toString());
   }

   /**
    * Passes 999 for every kind, which onCounts renders as +999-999~999.
    */
   public void reportUnknown() {
      onCounts(999, 999, 999);
   }
}
