/*
 * Passes a changed line range on to every range listener registered on the owner view. After all
 * of them have run, it has the view recompute its action states.
 */
package nortania;

import java.util.List;

class ChangeForwarder implements RangeListener {
   final MergeDiffView owner;

   ChangeForwarder(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void onRangeChanged(int from, int to) {
      for (RangeListener listener : (List<RangeListener>)this.owner.rangeListeners) {
         listener.onRangeChanged(from, to);
      }

      this.owner.updateActionStates();
   }
}
