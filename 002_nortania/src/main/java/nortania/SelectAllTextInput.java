/*
 * File drop target for a text control that writes the dropped path into the text, selects all of
 * it and focuses the control, so the next typed input replaces the whole path.
 */
package nortania;

import org.eclipse.swt.widgets.Text;

final class SelectAllTextInput extends FileDropTarget {
    private final Text textControl;

    SelectAllTextInput(Text textControl, boolean acceptFiles, boolean acceptDirectories) {
        super(textControl, acceptFiles, acceptDirectories);
        this.textControl = textControl;
    }

    @Override
    protected void onFileDropped(String normalizedPath) {
        this.textControl.setText(normalizedPath);
        this.textControl.selectAll();
        this.textControl.setFocus();
    }
}
