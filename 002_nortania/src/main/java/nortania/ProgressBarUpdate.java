/*
 * Runnable that sets the splash progress bar to current/total as a whole percentage, held within 0
 * to 100.
 */
package nortania;

class ProgressBarUpdate implements Runnable {
  final long current;
  final long total;
  final SplashProgress owner;

  ProgressBarUpdate(SplashProgress owner, long current, long total) {
    this.owner = owner;
    this.current = current;
    this.total = total;
  }

  @Override
  public void run() {
    if (owner.progressBar.isDisposed())
      return;

    // For example, 3 of 8 gives 37.5, which rounds to 38. Values beyond total are held at 100 by
    // RangeUtils.clamp.
    owner.progressBar.setSelection(RangeUtils.clamp(0, (int) Math.round(current * 100.d / total), 100));
  }
}
