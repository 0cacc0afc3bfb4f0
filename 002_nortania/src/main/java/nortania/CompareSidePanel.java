/*
 * Specializes SyncContext for the compare editor: its left and right header controls are labelled
 * text fields, which it stores into the owning CompareSession as leftLabel and rightLabel so the
 * session can enable them and show file paths.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class CompareSidePanel extends SyncContext {
    final CompareSession owner;

    CompareSidePanel(CompareSession compareSession, Composite composite, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, CompareView view, FocusPolicyOwner focusPolicy, ListenerSource probe) {
        super(composite, flag1, flag2, flag3, flag4, flag5, view, focusPolicy, probe);
        this.owner = compareSession;
        // The factory methods below dereference owner, so createHeaders is called only after owner
        // is stored.
        createHeaders();
    }

    @Override
    protected Control createLeftControl(Composite composite) {
        if(composite == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            // Style 0 adds no SWT style bits. The plain container hosts the field, and the
            // container is what gets returned.
            Composite container = new Composite(composite, 0);
            this.owner.leftLabel = TextField.createSized("Left File", container);
            TableGridLayout.attachPanel(this.owner.leftLabel);
            return container;
        }
    }

    @Override
    protected Control createRightControl(Composite composite) {
        if(composite == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            Composite container = new Composite(composite, 0);
            this.owner.rightLabel = TextField.createSized("Right File", container);
            TableGridLayout.attachPanel(this.owner.rightLabel);
            return container;
        }
    }
}
