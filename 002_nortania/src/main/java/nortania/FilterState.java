/*
 * Filter flag that is active only while enabled and no path is set. Both setters must run on the
 * SWT thread, and each calls runAll only when its value actually changes.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public final class FilterState extends ActionGroup {

  private RepositoryPath myPath;
  private boolean myEnabled = true;

  public boolean isActive() {
    return myEnabled && myPath == null;
  }

  public void setEnabled(boolean enabled) {
    QSwt.checkSwtThread();
    if (myEnabled == enabled) {
      return;
    }
    myEnabled = enabled;
    runAll();
  }

  public void setFilter(RepositoryPath path) {
    QSwt.checkSwtThread();
    if (Comparisons.equal(myPath, path)) {
      return;
    }

    myPath = path;
    runAll();
  }
}
