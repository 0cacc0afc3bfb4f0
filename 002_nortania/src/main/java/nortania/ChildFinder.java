/*
 * Lists the children of a given Storable by having the wrapped file save itself into a
 * FailureCollector built for that name, then returning that collector's skipped entries. A
 * RetryException during the save is caught and yields an empty array. Both the constructor and
 * listChildren reject a null argument with IllegalArgumentException.
 */
package nortania;

public class ChildFinder {
   private final Storable file;

   public ChildFinder(Storable file) {
      if (file == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      this.file = file;
   }

   public Storable[] listChildren(Storable name) throws ConfigException {
      if (name == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      Storable[] children;
      try {
         FailureCollector collector = new FailureCollector(name);
         this.file.save(collector);
         children = collector.getSkipped();
      } catch (RetryException e) {
         children = new Storable[0];
         if (children == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return children;
      }

      if (children == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return children;
   }
}
