/*
 * Adapts a SyncAction to ProxyCredentials. Prompting is allowed only while the action is enabled,
 * and the password is the action's text. An authenticated run stores the password as that text,
 * then passes the runnable to the action or runs it directly.
 */
package nortania;

public final class ActionRunner implements ProxyCredentials {
   private final SyncAction action;
   private final ShellProvider owner;

   public ActionRunner(SyncAction action, ShellProvider owner) {
      if (action == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         this.action = action;
         this.owner = owner;
      }
   }

   @Override
   public boolean canPrompt() {
      return this.action.isEnabled();
   }

   @Override
   public String getPassword() throws ProxyAuthException {
      // The action is asked whether it accepts a request with no path and this runner's shell. A
      // refusal surfaces as ProxyAuthException, so callers never receive text from a refusing
      // action.
      if (!this.action.accepts(new Request(null, this.owner))) {
         throw new ProxyAuthException();
      } else {
          String text = this.action.getText();
          if (text == null) {
              throw new IllegalStateException(String.format("@NotNull method must not return null"));
          } else {
              return text;
          }
      }
   }

   @Override
   public void runAuthenticated(String password, Runnable runnable) {
      if (runnable == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         // The action's text is set before the branch, so a null password also replaces any
         // earlier text.
         this.action.setText(StringUtils.nullToEmpty(password));
         // With a password, the runnable runs only when the action executes the Continuation.
         // NoOpAction does that at once, so there it runs synchronously. Without a password,
         // perform is skipped and the runnable runs directly.
         if (password != null) {
            this.action.perform(new Request(null, this.owner), new Continuation(this, runnable));
         } else {
            runnable.run();
         }

      }
   }

   @Override
   public boolean isCancelled() {
      return true;
   }
}
