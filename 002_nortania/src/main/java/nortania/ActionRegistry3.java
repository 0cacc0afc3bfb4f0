/*
 * Keeps a set of action sets and reapplies key strokes to them: register adds a set and runs its
 * runAll at once, and refreshAll reruns runAll on every registered set. A set may be registered
 * only once and unregistered only while registered, both checked with Assertions.check.
 */
package nortania;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ActionRegistry3 {
    private final Set members = new HashSet();

    public ActionRegistry3() {
    }

    public void register(ActionSet set) {
        if (set == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // Checked before adding, because HashSet.add alone would silently ignore a duplicate
            // registration.
            Assertions.check(!this.members.contains(set));
            this.members.add(set);
            // The new set gets its key strokes right away, without waiting for a later refreshAll.
            set.runAll();
        }
    }

    public void unregister(ActionSet set) {
        if (set == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            Assertions.check(this.members.contains(set));
            this.members.remove(set);
        }
    }

    public void refreshAll() {
        // Iterates a HashSet, so the order in which sets are refreshed is unspecified.
        Iterator it = this.members.iterator();

        while (it.hasNext()) {
            ActionSet set = (ActionSet) it.next();
            set.runAll();
        }

    }
}
