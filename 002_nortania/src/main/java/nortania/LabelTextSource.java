/*
 * Adapts an SWT Label to TextWordIndex, so word parsing reads the label's text and a keyed text is
 * written back to that label.
 */
package nortania;

import org.eclipse.swt.widgets.Label;

/**
 * Wraps a Label as a TextWordIndex.
***/
final class LabelTextSource extends TextWordIndex {
    final Label label;

    LabelTextSource( final Label label ) {
        this.label = label;
    }

    protected String getText() {
        return label.getText();
    }

    protected void setText( final String newText ) {
        label.setText( newText );
    }
}
