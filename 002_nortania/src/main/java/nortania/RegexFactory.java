/*
 * Compiles a pattern as a java.util.regex expression with DOTALL, so '.' also matches line
 * terminators, and wraps it in a RegexMatcher. Invalid syntax does not throw; it yields
 * ConstantMatcher.NEVER.
 */
package nortania;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexFactory implements MatcherFactory {
   public static final MatcherFactory instance = new RegexFactory();

   /**
    * The private constructor leaves the static instance as the way callers reach this factory.
    */
   private RegexFactory() {
   }

   @Override
   public StringMatcher compile(String p) {
      if (p == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      Pattern pp;
      try {
    	  pp = Pattern.compile(p, Pattern.DOTALL);
      } catch (PatternSyntaxException e) {
         StringMatcher m = ConstantMatcher.NEVER;
         if (m == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return m;
         }
      }
      RegexMatcher m1 = new RegexMatcher(pp);
      if (m1 == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
    return m1;
   }
}
