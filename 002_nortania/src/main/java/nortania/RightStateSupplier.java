/*
 * Supplies the text lines of the owner view's centerPane, after first checking that the caller is
 * on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class RightStateSupplier implements TextLinesSource {
   final MergeDiffView owner;

   RightStateSupplier(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public TextLines getLines() {
      QSwt.checkSwtThread();
      return TextLines.fromProvider(this.owner.centerPane);
   }
}
