/*
 * Menu action that puts its fixed text on the clipboard through the owner's display.
 */
package nortania;

import com.miratra.sync.gui.GuiUtils;

class CopyAction2 extends ActionBase {
    final String text;
    final CopyMenuContributor owner;

    CopyAction2(CopyMenuContributor owner, String name, String text) {
        super(name);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected void run() {
        // Text is null when nothing was selected; CopyMenuContributor disables the action then.
        GuiUtils.copyToClipboard((String) Assertions.checkNotNull(this.text), this.owner.display);
    }
}
