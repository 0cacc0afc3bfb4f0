/*
 * One-shot task that SplashScreen.show registers with the DialogManager. When run, it unregisters
 * itself and then hides the splash.
 */
package nortania;

final class SplashCloseListener implements Task {
  final DialogManager owner;

  SplashCloseListener(DialogManager owner) {
    this.owner = owner;
  }

  @Override
  public void execute() {
    owner.removeListener(this);

    SplashScreen.hide();
  }
}
