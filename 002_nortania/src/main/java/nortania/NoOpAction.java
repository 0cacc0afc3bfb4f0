/*
 * Disabled SyncAction singleton: it has empty text, ignores new text, accepts every non-null key
 * and runs any callback at once. Under ActionRunner this means canPrompt is false and getPassword
 * returns "". An authenticated run executes its runnable synchronously whether or not a password
 * is given.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class NoOpAction implements SyncAction {
   public static final SyncAction INSTANCE = new NoOpAction();

   private NoOpAction() {
   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   @Override
   public String getText() {
       String text = "";
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return text;
      }
   }

   @Override
   public void setText(String text) {
   }

   @Override
   public void perform(@NotNull RequestKey key, @NotNull Action3 callback) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (callback == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         callback.execute();
      }
   }

   @Override
   public boolean accepts(@NotNull RequestKey key) {
      if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return true;
      }
   }
}
