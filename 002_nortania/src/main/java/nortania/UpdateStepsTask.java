/*
 * Repaints the step rows for one state change. The current step, if any, is made bold and active,
 * and every other given step is deactivated, given the updater's image and set back to the system
 * font.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class UpdateStepsTask implements Runnable {
    final UpdateStep step;
    final UpdateStep[] otherSteps;
    final UpdateWindow outer;

    UpdateStepsTask(final UpdateWindow outer, final UpdateStep step, final UpdateStep[] otherSteps) {
        this.outer = outer;
        this.step = step;
        this.otherSteps = otherSteps;
    }

    @Override
    public void run() {
        // A null step means no step is current, as in showActivated.
        if (step != null) {
            step.getLabel().setFont(QSwt.getResources().getBoldFont());
            step.getControl().setActive(true);
        }
        for (final UpdateStep otherStep : otherSteps) {
            otherStep.getControl().setActive(false);
            otherStep.getIcon().setImage(outer.updater.getImage());
            otherStep.getLabel().setFont(QSwt.getResources().getSystemFont());
        }
    }
}
