/*
 * Compiles a pattern through the wrapped factory after passing it through StringUtils.stripChars
 * with a space argument. When the result begins with '!', the rest is compiled and wrapped in a
 * NegatedMatcher.
 */
package nortania;

public final class NegatingPatternFactory extends DelegatingMatcherFactory {
   public NegatingPatternFactory(MatcherFactory m) {
      super(m);
      if(m == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
   }

   @Override
   public StringMatcher compile(String p) {
      if (p == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      p = StringUtils.stripChars(p, " ", "");
      // a leading '!' negates the rest of the pattern
      if(!p.startsWith("!")) {
         StringMatcher m1 = super.compile(p);
         if (m1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return m1;
         }
      } else {
         // Only the first character is removed, and the remainder goes to the wrapped factory
         // unchanged.
         String pp = p.substring(1);
         NegatedMatcher nm = new NegatedMatcher(super.compile(pp));
         if (nm == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return nm;
         }
      }
   }
}
