/*
 * Hands the wrapped action to the owning session's saveSide call rather than running it directly.
 * Cancelling goes straight to the wrapped action.
 */
package nortania;

class ApplyOptionsAction extends Action3 {
  final Action3 inner;
  final CompareSession owner;

  ApplyOptionsAction(CompareSession owner, Action3 inner) {
    this.owner = owner;
    this.inner = inner;
  }

  @Override
  public void execute() {
    owner.saveSide(false, true, inner);
  }

  @Override
  public void cancel() {
    inner.cancel();
  }
}
