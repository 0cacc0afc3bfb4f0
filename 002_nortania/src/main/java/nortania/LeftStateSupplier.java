/*
 * Supplies the text lines of the owner view's leftPane, after first checking that the caller is on
 * the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class LeftStateSupplier implements TextLinesSource {
   final MergeDiffView owner;

   LeftStateSupplier(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public TextLines getLines() {
      QSwt.checkSwtThread();
      return TextLines.fromProvider(this.owner.leftPane);
   }
}
