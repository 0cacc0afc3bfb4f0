/*
 * Accepts a string when it matches at least one include matcher and no exclude matcher. An empty
 * include list admits everything not excluded, and an empty exclude list excludes nothing. Both
 * lists hold StringMatcher elements and are kept as passed, not copied, so later changes to them
 * affect matching.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

class IncludeExcludeMatcher implements StringMatcher {
    private final List includes;
    private final List excludes;

    public IncludeExcludeMatcher(List includes, List excludes) {
        this.includes = includes;
        this.excludes = excludes;
    }

    @Override
    public boolean matches(String fileName) {
        if(fileName == null) {
           throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if(this.includes.size() > 0 && !this.matchesAny(fileName, this.includes)) {
           return false;
        } else if(this.excludes.size() > 0 && this.matchesAny(fileName, this.excludes)) {
           return false;
        } else {
           return true;
        }
    }

	/**
	 * Stops at the first matcher that accepts and returns false once the list is exhausted.
	 */
	private boolean matchesAny(String fileName, List patterns) {
	   if(fileName == null) {
	      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	   } else if(patterns == null) {
	      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
	   } else {
	      Iterator i = patterns.iterator();
	
	      StringMatcher p;
	      do {
	         if(!i.hasNext()) {
	            return false;
	         }
	
	         p = (StringMatcher)i.next();
	      } while(!p.matches(fileName));
	
	      return true;
	   }
	}
}
