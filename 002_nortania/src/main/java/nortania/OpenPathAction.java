/*
 * Action that puts the absolute path of the owner's report file on the clipboard of the text
 * widget's display; it does not open the file.
 */
package nortania;

import com.miratra.sync.gui.GuiUtils;
import org.eclipse.swt.custom.StyledText;

class OpenPathAction extends ActionBase {
    final StyledText text;
    final LicenseLinkActions context;

    OpenPathAction(LicenseLinkActions context, String name, StyledText text) {
        super(name);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void run() {
        GuiUtils.copyToClipboard(this.context.owner.reportFile.getAbsolutePath(), this.text.getDisplay());
    }

}
