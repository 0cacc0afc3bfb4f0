/*
 * Tracks which of several tree views is current, starting with the first one given. Every view's
 * text widget gets a ForwardingListener holding this tracker and that view, and setActive calls
 * onActiveChanged only on a real change.
 */
package nortania;

public abstract class ActiveViewerTracker {
    private NavigableTreeView active;

    protected ActiveViewerTracker(NavigableTreeView ... views) {
        if (views == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // An empty array fails here with an index error, before any listener is registered.
        this.active = (NavigableTreeView) Assertions.checkNotNull(views[0]);
        for (NavigableTreeView view : views) {
            view.getTextWidget().addListener(15, new ForwardingListener(this, view));
        }
    }

    protected abstract void onActiveChanged();

    public NavigableTreeView getActive() {
        NavigableTreeView view = this.active;
        if (view == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return view;
    }

    public void setActive(NavigableTreeView view) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Identity check: setting the current view again fires no callback.
        if (view == this.active) {
            return;
        }
        this.active = view;
        this.onActiveChanged();
    }
}
