/*
 * Registers an editor with its action in the owning TaskQueue, in the order runs will visit them.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class TaskRegistrar implements EditorActionRunner {

    final TaskQueue owner;

    TaskRegistrar (TaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public void runAction (@NotNull EditorBase target, @NotNull EditorAction action) {
        // Registering the same editor twice is rejected.
        Assertions.check (!owner.tasks.contains (target));

        TextInputBase tib = owner.asTrackedItem (target);
        if (tib != null) {
            // Text inputs are finished before the listener is attached.
            tib.finish ();
        }

        target.addListener (owner.listener);

        owner.tasks.add (target);
        owner.taskHandles.put (target, action);
    }

}
