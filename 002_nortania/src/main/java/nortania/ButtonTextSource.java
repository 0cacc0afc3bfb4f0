/*
 * Adapts an SWT Button to TextWordIndex, so word parsing reads the button's text and a keyed text
 * is written back to the same button.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

/**
 * Wraps a Button as a TextWordIndex.
***/
final class ButtonTextSource extends TextWordIndex {
    final Button button;

    ButtonTextSource( final Button button ) {
        this.button = button;
    }

    protected String getText() {
        return button.getText();
    }

    protected void setText( final String newText ) {
        button.setText( newText );
    }
}
