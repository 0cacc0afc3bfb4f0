/*
 * Step control that draws its image on the step's icon label, which is given separately from the
 * parent control; refresh puts the getRefreshing13Icon image there.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class ProgressStepControl extends StepControlBase {
    final Label label;

    ProgressStepControl(final Control parent, final Label label) {
        super(parent);
        this.label = label;
    }

    @Override
    protected void setImage(final Image image) {
        label.setImage(image);
    }

    @Override
    public void refresh() {
        setImage(Icons.getRefreshing13Icon());
    }
}
