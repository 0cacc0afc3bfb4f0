package nortania;

import org.eclipse.swt.widgets.Composite;

/**
 * The text widget of a {@link SyntaxTextView}.
 */
final class StyledTextWidget extends QStyledText {
    final SyntaxTextView owner;

    StyledTextWidget(SyntaxTextView owner, Composite parent, int style) {
        super(parent, style);
        this.owner = owner;
    }
}
