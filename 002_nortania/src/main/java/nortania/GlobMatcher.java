/*
 * Matches a string against a glob made of literal text, '?' for one character, '*' and '**'. The
 * constructor normalizes the pattern, parse splits it into Token objects, each a wildcard followed
 * by the literal text after it, and matches passes a cursor through them in order, failing as soon
 * as one returns -1. A single '*' and '?' may not cross '/' when matchesSeparator is false, while
 * '**' always may. Leading literal text becomes a LiteralToken anchored at position 0.
 */
package nortania;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GlobMatcher implements StringMatcher {
	 private final List tokens;
	 private final String pattern;
	 final boolean matchesSeparator;
	
	 // moves '?' in front of '*' and collapses star runs, keeping a leading "**"
	 public static String normalize(String i) {
		 if (i == null) {
	         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	      } else {
	         String t1 = StringUtils.replaceRepeatedly(i, "*?", "?*");
	
	         boolean t2 = t1.startsWith("**");
	         String t3 = StringUtils.replaceRepeatedly(t1, "**", "*");
	         if(t2) {
	            Assertions.check(t3.startsWith("*"));
	
	            t3 = "*" + t3;
	         }
	
	         return t3;
	      }
	   }
	
	   public GlobMatcher(String p) {
	      this(p, true);
	      if(p == null) {
	         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	      }
	   }
	
	   public GlobMatcher(String p, boolean matchesSeparator) {
	      this.tokens = new LinkedList();
	      if(p == null) {
	         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	      } else {
	         // After parsing, the tokens' toString values are concatenated and must reproduce the
	         // normalized pattern exactly, e.g. "a?b" splits into "a" and "?b".
	         this.pattern = normalize(p);
	         this.matchesSeparator = matchesSeparator;
	         this.parse(this.pattern);
	         StringBuilder sb = new StringBuilder();
	         Iterator i = this.tokens.iterator();
	
	         String j;
	         while(i.hasNext()) {
	            Token t = (Token)i.next();
	            sb.append(t.toString());
	         }
	
	         j = sb.toString();
	         if(!this.pattern.equals(j)) {
	            Assertions.error("Definition \'" + this.pattern + "\' not correctly split (result: \'" + j + "\')!");
	         }
	
	      }
	   }
	
	   @Override
	   public final boolean matches(String i) {
	      if(i == null) {
	         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	      } else {
	         int j = 0;
	
	         Token t = null;
	
	         Iterator it = this.tokens.iterator();
	
	         while(it.hasNext()) {
	            t = (Token)it.next();
	            j = t.nextIndex(i, j);
	            if(j < 0) {
	               return false;
	            }
	         }
	
	         // If the tokens stop short of the end, only a StarToken can still accept by suffix:
	         // "*.java" against "x.java.java" stops at 6 of 11, and endsWith(".java") decides.
	         // With no tokens, as for an empty pattern, only the empty string matches.
	         return j == i.length()?true:(t == null?false:t.matchesRemainder(i, j));
	      }
	   }
	
	   /**
	    * Compares normalized patterns, so "*?x" and "?*x" are equal.
	    */
	   @Override
	   public final boolean equals(Object other) {
	      if(!(other instanceof GlobMatcher)) {
	         return false;
	      } else {
	         String otherPattern = other.toString();
	         return this.toString().equals(otherPattern);
	      }
	   }
	
	   @Override
	   public final int hashCode() {
	      return this.toString() != null?this.toString().hashCode():0;
	   }
	
	   @Override
	   public final String toString() {
	      return this.pattern;
	   }
	
	   /**
	    * Returns the index just past the literal when it occurs exactly at cursor, otherwise -1.
	    */
	   protected int matchAt(String literal, String i, int cursor) {
	      if(!i.startsWith(literal, cursor)) {
	         return -1;
	      } else {
	         int nextIndex = cursor + literal.length();
	         return nextIndex;
	      }
	   }
	
	   /**
	    * Finds the first occurrence at or after cursor and returns the index just past it, or -1.
	    */
	   protected int indexOfLiteral(String literal, String i, int cursor) {
	      int nextIndex = i.indexOf(literal, cursor);
	      if(nextIndex < 0) {
	         return -1;
	      } else {
	         nextIndex += literal.length();
	         return nextIndex;
	      }
	   }
	
	   /**
	    * Each wildcard closes the text gathered so far under the previous selector. For "*.java",
	    * the empty text before '*' is dropped, and ".java" becomes one StarToken once no wildcard
	    * remains.
	    */
	   private void parse(String pattern) {
	      int nextIndex = 0;
	      String token = "";
	
	      while(nextIndex < pattern.length()) {
	         int index_All = pattern.indexOf("**", nextIndex);
	         int index_Star = pattern.indexOf("*", nextIndex);
	         int index_Question = pattern.indexOf("?", nextIndex);
	         if (index_Star >= 0 && (index_Question < 0 || index_Question > index_Star)) {
	        	this.addToken(pattern.substring(nextIndex, index_Star), token);
	            if(index_All == index_Star) {
	               token = "**";
	            } else {
	               token = "*";
	            }
	
	            nextIndex = index_Star + token.length();
	         } else {
	        	 if (index_Question < 0 || index_Star >= 0 && index_Star <= index_Question) {
	                break;
	             }
	             this.addToken(pattern.substring(nextIndex, index_Question), token);
	             token = "?";
	             nextIndex = index_Question + 1;
	          }
	      }
	
	      this.addToken(pattern.substring(nextIndex), token);
	   }
	
	   /**
	    * Text without a wildcard becomes a LiteralToken, and empty text is dropped. Empty text
	    * after a wildcard is kept so the wildcard still takes part.
	    */
	   private void addToken(String t, String selector) {
	      Token newToken;
	      if(Comparisons.equal(selector, "**")) {
	         newToken = new StarToken(this, t, "**", true);
	      } else if(Comparisons.equal(selector, "*")) {
	         newToken = new StarToken(this, t, "*", this.matchesSeparator);
	      } else if(Comparisons.equal(selector, "?")) {
	         newToken = new SingleCharToken(this, t);
	      } else {
	         if(t.length() == 0) {
	            return;
	         }
	
	         newToken = new LiteralToken(this, t);
	      }
	
	      this.tokens.add(newToken);
	   }
}
