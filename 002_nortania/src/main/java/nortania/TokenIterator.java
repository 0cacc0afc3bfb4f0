/*
 * Iterator over its owner's tokenizer: hasNext and next delegate directly, next returning each
 * token as a String, while remove throws UnsupportedOperationException.
 */
package nortania;

import java.util.Iterator;

class TokenIterator implements Iterator {
   final TokenIterable owner;

   TokenIterator(TokenIterable owner) {
      this.owner = owner;
   }

   @Override
   public boolean hasNext() {
      return this.owner.tokenizer.hasMoreTokens();
   }

   public String nextToken() {
      return this.owner.tokenizer.nextToken();
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   @Override
   public Object next() {
      return this.nextToken();
   }
}
