/*
 * Action that copies its stored label string to the system clipboard.
 */
package nortania;

import com.miratra.sync.gui.GuiUtils;

import org.eclipse.swt.custom.StyledText;

class ClipboardCopyAction extends ActionBase {
  final String label;
  final StyledText textWidget;
  final HyperlinkHandler owner;

  ClipboardCopyAction(HyperlinkHandler owner, String id, String label, StyledText textWidget) {
    super(id);
    this.owner = owner;
    this.label = label;
    this.textWidget = textWidget;
  }

  @Override
  protected void run() {
    // The widget only supplies the display; its own text is not what gets copied.
    GuiUtils.copyToClipboard(label, textWidget.getDisplay());
  }
}
