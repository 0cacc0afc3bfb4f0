/*
 * Runnable that SplashProgress runs on the SWT thread to set the splash label's text. It shows
 * null as empty text and does nothing if the label is disposed.
 */
package nortania;

class LabelTextUpdate implements Runnable {
  final String text;
  final SplashProgress owner;

  LabelTextUpdate(SplashProgress owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.label.isDisposed())
      return;

    owner.label.setText(StringUtils.nullToEmpty(text));
  }
}
