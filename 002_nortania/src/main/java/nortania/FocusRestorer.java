/*
 * Remembers a focused control so focus can be put back on it later, ignoring the owner's slider.
 * Event type 6 records the current focus and adds a display filter for type 15, whose events then
 * update the record unless they come from the slider; types 7 or 12 remove the filter; type 4
 * refocuses the recorded control if it is not disposed.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FocusRestorer implements Listener {
    private Control focusedControl;
    final SliderPane owner;

    FocusRestorer(SliderPane pane) {
        this.owner = pane;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == 15) {
            if (event.widget != this.owner.slider) {
                this.focusedControl = (Control) event.widget;
            }
        } else if (event.type == 6) {
            this.focusedControl = event.display.getFocusControl();
            event.display.addFilter(15, this);
        } else if (event.type == 7 || event.type == 12) {
            event.display.removeFilter(15, this);
        } else if (event.type == 4 && this.focusedControl != null
                && !this.focusedControl.isDisposed()) {
            this.focusedControl.setFocus();
        }
    }
}
