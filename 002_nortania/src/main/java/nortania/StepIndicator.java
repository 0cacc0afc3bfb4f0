/*
 * Sidebar that lists a wizard's page titles under a caption and marks the current page. The
 * constructor builds one label per page present at that moment and then subscribes to the
 * PageSequence. Every change notification refreshes each label's enabled look and moves the
 * selected marker to the current page.
 */
package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MnemonicLabel;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.ValueListener;
import com.miratra.sync.gui.WidgetFactory;

final class StepIndicator
extends Composite
implements ValueListener<PageSequence> {

    /**
     * Filled only in the constructor, so pages added later have no label.
     */
    private final Map labels = new HashMap();
    private final PageSequence pageSequence;
    private CLabel currentLabel;

    public StepIndicator(@NotNull Color background, @NotNull PageSequence pageSequence, @NotNull Composite parent) {
        super(parent, 0);
        if (background == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (pageSequence == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.pageSequence = pageSequence;
        this.setBackground(background);
        TableGridLayout capLayout = TableGridLayout.create(this);
        capLayout.addFixedColumn();
        Label cap = WidgetFactory.createWrappedLabel(Messages2.getWizardSteps(), this);
        cap.setBackground(background);
        cap.setFont(QSwt.getResources().getSmallFont());
        capLayout.placeControl(cap, capLayout.addFixedRow(), 0);
        // A fixed row of size 4 separates the caption from the list, and each page gets its own
        // fixed row of size 2 above its label.
        capLayout.addFixedRow(4);
        Iterator it = pageSequence.getPages().iterator();
        while (it.hasNext()) {
            WizardPage page = (WizardPage)it.next();
            capLayout.addFixedRow(2);
            CLabel label = new CLabel((Composite)this, 16384);
            label.setBackground(background);
            // Ampersands are escaped so that an & in a title is shown as text rather than read as
            // a mnemonic marker.
            label.setText(MnemonicLabel.escapeAmpersands(page.getTitle()));
            label.setImage(Icons.getWizardMarkerUnselected());
            this.labels.put((Object)page, (Object)label);
            capLayout.placeControl(label, capLayout.addFixedRow(), 0);
        }
        // The initial current page is marked before listening begins, so it is shown without
        // waiting for a notification.
        this.updateCurrentLabel();
        pageSequence.addListener(this);
    }

    /**
     * Ignores its argument and reads the stored sequence; the assertion fails if a page was added
     * after the indicator was built.
     */
    @Override
    public void accept(PageSequence source) {
        Iterator it = this.pageSequence.getPages().iterator();
        while (it.hasNext()) {
            WizardPage page = (WizardPage)it.next();
            Assertions.check(this.labels.containsKey((Object)page));
            CLabel label = (CLabel)this.labels.get((Object)page);
            boolean enabled = this.pageSequence.isPageEnabled(page);
            label.setEnabled(enabled);
            // Disabled pages get system color 16 as foreground; null restores the default color
            // for enabled pages.
            label.setForeground(enabled ? null : label.getDisplay().getSystemColor(16));
        }
        this.updateCurrentLabel();
    }

    /**
     * Moves the selected marker from the previous label to the current page's label, and does
     * nothing if that label is unchanged. If the current page has no label, the old marker is
     * cleared and no new one is set.
     */
    private void updateCurrentLabel() {
        WizardPage page = this.pageSequence.getCurrentPage();
        CLabel label = (CLabel)this.labels.get((Object)page);
        if (label == this.currentLabel) {
            return;
        }
        if (this.currentLabel != null) {
            this.currentLabel.setImage(Icons.getWizardMarkerUnselected());
        }
        this.currentLabel = label;
        if (label != null) {
            this.currentLabel.setImage(Icons.getWizardMarkerSelected());
        }
    }
}
