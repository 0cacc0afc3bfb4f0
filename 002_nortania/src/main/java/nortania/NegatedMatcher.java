package nortania;

public final class NegatedMatcher extends DelegatingMatcher {
   public NegatedMatcher(IgnoreRule m) {
      super(m);
   }

   @Override
   public boolean matches2(String fileName) {
      if(fileName == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return !super.matches2(fileName);
      }
   }
}
