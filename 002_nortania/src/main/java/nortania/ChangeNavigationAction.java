/*
 * Steps through changes in one direction, bound to -1 or 1, a filter state, a preview panel and
 * that panel's controller. A move first asks the controller's viewer to move within the shown
 * item. Only when that fails does it ask the panel to load the adjacent item. When both fail, it
 * shows "No more changes." and beeps. The action is offered only while the filter state is active
 * and the panel has a current item.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

final class ChangeNavigationAction extends ObjectAction {

    private final int direction;
    private final ComparePreviewPanel panel;
    private final ChangesPreviewController controller;

    public static ActionBase createPrevious(
            FilterState filterState,
            ComparePreviewPanel panel,
            ChangesPreviewController controller
    ) {
        return new ChangeNavigationAction(
                filterState,
                -1,
                panel,
                controller
        );
    }

    public static ActionBase createNext(
            FilterState filterState,
            ComparePreviewPanel panel,
            ChangesPreviewController controller
    ) {
        return new ChangeNavigationAction(
                filterState,
                1,
                panel,
                controller
        );
    }

    private ChangeNavigationAction(
            FilterState filterState,
            int direction,
            ComparePreviewPanel panel,
            ChangesPreviewController controller
    ) {
        super(filterState);
        if (filterState == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        // Only -1 (previous) and 1 (next) are allowed, because the value is used both as a sign
        // for the viewer and as an offset for the panel.
        Assertions.check(Math.abs(direction) == 1);
        this.direction = direction;
        this.panel = panel;
        this.controller = controller;
        // The action passes itself to the same filter state that it is later evaluated against.
        filterState.add(this);
    }

    protected boolean isActionAvailable(FilterState filterState) {
        if (filterState == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return (
                filterState.isActive() &&
                        (panel.hasCurrent())
        );
    }

    protected void performMove(FilterState filterState) {
        if (filterState == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        // The move is ignored while the panel reports that it is loading.
        if (panel.isLoading()) {
            return;
        }
        // The viewer takes only a forward or backward flag: 1 gives true and -1 gives false. A
        // true result means the viewer moved within the current item.
        boolean z = controller.getViewer().moveBy(direction > 0);
        if (z) {
            return;
        }
        z = panel.moveBy(direction);
        if (z) {
            panel.showStatus(
                    0,
                    ""
            );
            return;
        }
        // Neither the viewer nor the panel could move, so the direction goes to the status line
        // with the message.
        panel.showStatus(
                direction,
                "No more changes."
        );
        QSwt.beep();
    }

    @Override
    protected void executeOn(Object obj) {
        performMove((FilterState) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return isActionAvailable((FilterState) obj);
    }
}
