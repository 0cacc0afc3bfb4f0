package nortania;

import com.miratra.sync.gui.QSwt;

class UpdateStepsTask implements Runnable {
    final PendingUpgrade step;
    final PendingUpgrade[] otherSteps;
    final UpdateWindow outer;

    UpdateStepsTask(final UpdateWindow outer, final PendingUpgrade step, final PendingUpgrade[] otherSteps) {
        this.outer = outer;
        this.step = step;
        this.otherSteps = otherSteps;
    }

    @Override
    public void run() {
        if (step != null) {
            step.getLabel().setFont(QSwt.getResources().getActiveFont());
            step.getControl().setActive(true);
        }
        for (final PendingUpgrade otherStep : otherSteps) {
            otherStep.getControl().setActive(false);
            otherStep.getIcon().setImage(outer.updater.getImage());
            otherStep.getLabel().setFont(QSwt.getResources().getInactiveFont());
        }
    }
}
