/*
 * Flush step for an ObservableList that notifies the list's parent first, then every observer in
 * owner.observers, in that collection's iteration order.
 */
package nortania;

import java.util.Collection;

class FlushTask extends NotifyingLock {
    final ObservableList owner;

    FlushTask(ObservableList owner){
        this.owner = owner;
    }

    @Override
    protected void doRun() {
        owner.notifyObserver(owner.parent);
        for(Action2 observer : (Collection<Action2>) owner.observers)
            owner.notifyObserver(observer);
    }
}
