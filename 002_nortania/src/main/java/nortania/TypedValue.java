/*
 * Pairs a Storable with a ReferenceType. matches requires equal kinds, then delegates to
 * GraphEquality.compareValues with twins and nodes passed through; equals always throws
 * BugException, so comparisons must use matches.
 */
package nortania;

import java.util.List;
import java.util.Map;

final class TypedValue {
   private final Storable type;
   private final ReferenceType kind;

   public TypedValue(Storable type, ReferenceType kind) {
      this.type = type;
      this.kind = kind;
   }

   public boolean matches(TypedValue other, List twins, Map nodes) {
      if (this.kind != other.kind) {
         return false;
      }
      return GraphEquality.compareValues(this.type, other.type, this.kind, twins, nodes);
   }

   @Override
   public boolean equals(Object o) {
      throw new BugException();
   }
}
