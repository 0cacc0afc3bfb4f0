/*
 * Adapts one StringTokenizer to Iterable; every iterator it returns shares and advances that same
 * tokenizer.
 */
package nortania;

import java.util.Iterator;
import java.util.StringTokenizer;

final class TokenIterable implements Iterable {
   final StringTokenizer tokenizer;

   TokenIterable(StringTokenizer tokenizer) {
      this.tokenizer = tokenizer;
   }

   @Override
   public Iterator iterator() {
      return new TokenIterator(this);
   }
}
