/*
 * On every slider selection, refreshes the owning TabSizeSlider's number label and then calls its
 * fireChanged.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SliderListener extends SelectionAdapter {
   final TabSizeSlider owner;

   SliderListener(TabSizeSlider tabSizeSlider) {
      owner = tabSizeSlider;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {
      owner.updateLabel();
      owner.fireChanged();
   }
}
