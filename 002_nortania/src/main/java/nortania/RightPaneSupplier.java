/*
 * Supplies the right editor's lines as TextLines, after checking that the caller runs on the SWT
 * thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class RightPaneSupplier implements TextLinesSource {
  final SyncContext owner;

  RightPaneSupplier(SyncContext owner) {
    this.owner = owner;
  }

  @Override
  public TextLines getLines() {
    QSwt.checkSwtThread();
    return TextLines.fromProvider(owner.rightEditor);
  }
}
