/*
 * Base of the comparison tree nodes. Each node holds a required location, an optional parent (null
 * at a root) and a cached name that can be cleared. getName is final and always takes the name
 * from the location, never from the cached name. Subclasses supply the left and right files.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class ComparisonItem implements Named {
   private final FolderComparison parent;
   private final RepositoryPath location;
   private String cachedName;

   public abstract File getLeftFile();

   public abstract File getRightFile();

   protected ComparisonItem(FolderComparison parent, @NotNull RepositoryPath location, String cachedName) {
      if (location == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         this.parent = parent;
         this.location = location;
         this.cachedName = cachedName;
      }
   }

   @Override
   @NotNull
   public final String getName() {
      String name = this.location.getName();
      if (name == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return name;
      }
   }

   public final FolderComparison getParent() {
      return this.parent;
   }

   @Override
   public String toString() {
      return this.location.toString();
   }

   @NotNull
   public final RepositoryPath getLocation() {
      RepositoryPath location = this.location;
      if (location == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return location;
      }
   }

   public final String getCachedName() {
      return this.cachedName;
   }

   /**
    * Only the cached name can change; parent and location are fixed at construction.
    */
   public void clearCachedName() {
      this.cachedName = null;
   }
}
