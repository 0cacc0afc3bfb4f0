/*
 * Holds two Storable references, dir1 and dir2, fixed at construction.
 */
package nortania;

final class FilePair {
   final Storable dir1;
   final Storable dir2;

   FilePair(Storable dir1, Storable dir2) {
      this.dir1 = dir1;
      this.dir2 = dir2;
   }
}
