package nortania;

import java.util.TimerTask;

/** Adapts a ScheduledTask for the underlying Timer.*/
class TimerTaskAdapter extends TimerTask {
    final ScheduledTask task;

    TimerTaskAdapter(ScheduledTask task){
        this.task = task;
    }

    /** TimerTask method that is run by Timer. */
    @Override
    public void run() {task.fire();}
}
