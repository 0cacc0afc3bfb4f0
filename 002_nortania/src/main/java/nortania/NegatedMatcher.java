/*
 * Inverts the result of the inherited matches for the matcher passed to the constructor, after
 * rejecting null input.
 */
package nortania;

public final class NegatedMatcher extends DelegatingMatcher {
   public NegatedMatcher(StringMatcher m) {
      super(m);
   }

   @Override
   public boolean matches(String fileName) {
      if(fileName == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return !super.matches(fileName);
      }
   }
}
