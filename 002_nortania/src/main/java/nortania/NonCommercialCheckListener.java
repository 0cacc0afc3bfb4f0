/*
 * Keeps the OK action of the non-commercial dialog enabled only while its checkbox is ticked. The
 * dialog registers one instance on that checkbox.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class NonCommercialCheckListener implements EditorListener {
    final CheckboxField checkBox;
    final NonCommercialLicensePage page;

    NonCommercialCheckListener(NonCommercialLicensePage page, CheckboxField checkBox) {
        this.page = page;
        this.checkBox = checkBox;
    }

    @Override
    public void onEditorChanged(@NotNull EditorBase editor) {
        // The number in the message is the position of the null parameter.
        if (editor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            this.page.confirmedOption.setEnabledFlag(this.checkBox.isSelected());
        }
    }

}
