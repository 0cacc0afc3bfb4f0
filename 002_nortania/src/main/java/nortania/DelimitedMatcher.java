/*
 * Splits a list of patterns on a single delimiter character into GlobMatcher instances and accepts
 * a string when any one of them matches. Entries are trimmed and blank ones dropped, so "a.txt,
 * ,*.java" with ',' yields two globs; with no entries left, nothing matches.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class DelimitedMatcher implements StringMatcher {
   private final List patterns;

   public DelimitedMatcher(String spec, char delim) {
      if (spec == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         this.patterns = new ArrayList();
         // StringTokenizer merges consecutive delimiters and never returns empty tokens, so only
         // whitespace-only entries reach the length check below.
         StringTokenizer st = new StringTokenizer(spec, String.valueOf(delim));

         while(st.hasMoreTokens()) {
            String pattern = st.nextToken().trim();
            if(pattern.length() > 0) {
               this.patterns.add(new GlobMatcher(pattern));
            }
         }

      }
   }

   @Override
   public boolean matches(String fileName) {
      if(fileName == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         Iterator i = this.patterns.iterator();

         GlobMatcher m;
         // Returns true at the first matching glob and false once the list is exhausted.
         do {
            if(!i.hasNext()) {
               return false;
            }

            m = (GlobMatcher)i.next();
         } while(!m.matches(fileName));

         return true;
      }
   }
}
