/*
 * Progress listener returned by SplashScreen.show. It forwards status text and progress values to
 * the splash label and bar by handing update tasks to QSwt.runSync.
 */
package nortania;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

import com.miratra.sync.gui.QSwt;

final class SplashProgress implements ProgressListener3 {
  final Label label;
  final ProgressBar progressBar;

  SplashProgress(Label label, ProgressBar progressBar) {
    this.label = label;
    this.progressBar = progressBar;
  }

  @Override
  public void print(final String status) {
    // The early disposal check skips the log line and the runSync call once the splash is gone.
    // The task checks again because the label can be disposed before it runs.
    if (label.isDisposed())
      return;
    
    SplashScreen.LOG.info("progress: " + status);

    QSwt.runSync(new LabelTextUpdate(this, status));
  }

  @Override
  public void progress(final long current, final long total) {
    if (progressBar.isDisposed())
      return;

    QSwt.runSync(new ProgressBarUpdate(this, current, total));
  }
}
