/*
 * Yes/no answer handler. Yes schedules the session's saveAllThen with the wrapped action on a
 * later UI-thread turn, and no runs the wrapped action at once.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class GuiWorkerAction extends YesNoHandler {
  final Action3 inner;
  final CompareSession owner;

  GuiWorkerAction(CompareSession owner, Action3 inner) {
    this.owner = owner;
    this.inner = inner;
  }

  @Override
  protected void onYes() {
    QSwt.runLater(new Runnable() {
      @Override
      public void run() {
        owner.saveAllThen(inner);
      }
    });
  }

  @Override
  protected void onNo() {
    inner.execute();
  }
}
